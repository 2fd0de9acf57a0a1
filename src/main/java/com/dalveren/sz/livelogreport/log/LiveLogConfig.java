package com.dalveren.sz.livelogreport.log;

import android.content.Context;

import com.dalveren.app.application.ShopeeApplication;

/**
 * The live log reporter's settings: the context whose files directory holds the live logs, the
 * application's own.
 */
public final class LiveLogConfig {
    private static final LiveLogConfig INSTANCE = new LiveLogConfig();

    private LiveLogConfig() {
    }

    public static LiveLogConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ShopeeApplication.getInstance();
    }
}
