// The app's own log helper that its shrinker placed in Play Core's package (it is no part of Play
// Core): the shrinker dropped the messages, so each call logs the point it was made from (class
// and method of the caller).
package com.google.android.play.core.splitinstall;

import android.util.Log;

public final class ResourceStrings {

    private static final String TAG = "ResourceStrings";

    private ResourceStrings() {
    }

    public static void logDebug() {
        Log.d(TAG, caller());
    }

    public static void logError() {
        Log.e(TAG, caller());
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] is caller(), [1] the log method, [2] the code that logged.
        if (trace.length > 2) {
            return trace[2].getClassName() + "." + trace[2].getMethodName() + ":" + trace[2].getLineNumber();
        }
        return "";
    }
}
