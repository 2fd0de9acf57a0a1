package com.dalveren.web.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread helpers of the web bridge SDK: the handler that posts work to the main thread.
 */
public final class ThreadUtils {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }
}
