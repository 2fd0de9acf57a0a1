package com.dalveren.chat.sdk.data.job;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class JobRegistry {

    /**
     * Always 0, assigned once in the static initializer below.
     */
    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 0;
        // These instances are created and not kept.
        new Handler(Looper.getMainLooper());
        new HashMap<>();
    }

}
