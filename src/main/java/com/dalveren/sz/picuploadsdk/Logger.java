package com.dalveren.sz.picuploadsdk;

import android.util.Log;

/**
 * Tagged log lines at a fixed level, written to the platform log. log(level, tag, msg) takes the
 * android.util.Log level.
 */
public final class Logger {

    private Logger() {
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

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
