package com.dalveren.sz.picuploadsdk;

import android.util.Log;

/**
 * The SDK's tagged log lines, written to the platform log. log(tag, msg) is an info line;
 * log(level, tag, msg) takes the android.util.Log level.
 */
public final class SdkLogger {

    private SdkLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(int level, String tag, String message) {
        Log.println(level, tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
