package com.dalveren.web.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Threads of the web bridge: results and events for the page are posted to the main thread.
 */
public final class ThreadUtils {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }
}
