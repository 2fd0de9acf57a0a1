package com.dalveren.ccms.util;

import android.util.Log;

/**
 * Log of the config client: each line goes to android.util.Log under "Ccms-" and the caller's tag,
 * with the throwable's stack when one is given.
 */
public final class CcmsLog {

    private static final String PREFIX = "Ccms-";

    private CcmsLog() {
    }

    public static void verbose(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }

    public static void verbose(String tag, Throwable throwable) {
        log(Log.VERBOSE, tag, null, throwable);
    }

    public static void logVerbose(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }

    public static void logVerbose(String tag, Throwable throwable) {
        log(Log.VERBOSE, tag, null, throwable);
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, Throwable throwable) {
        log(Log.DEBUG, tag, null, throwable);
    }

    public static void logDebug(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void logDebug(String tag, Throwable throwable) {
        log(Log.DEBUG, tag, null, throwable);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void d(String tag, Throwable throwable) {
        log(Log.DEBUG, tag, null, throwable);
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void info(String tag, Throwable throwable) {
        log(Log.INFO, tag, null, throwable);
    }

    public static void logInfo(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void logInfo(String tag, Throwable throwable) {
        log(Log.INFO, tag, null, throwable);
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, Throwable throwable) {
        log(Log.WARN, tag, null, throwable);
    }

    public static void logWarn(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void logWarn(String tag, Throwable throwable) {
        log(Log.WARN, tag, null, throwable);
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, Throwable throwable) {
        log(Log.ERROR, tag, null, throwable);
    }

    public static void logError(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void logError(String tag, Throwable throwable) {
        log(Log.ERROR, tag, null, throwable);
    }

    public static void exception(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void exception(String tag, Throwable throwable) {
        log(Log.ERROR, tag, null, throwable);
    }

    public static void logException(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void logException(String tag, Throwable throwable) {
        log(Log.ERROR, tag, null, throwable);
    }

    public static void printException(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void printException(String tag, Throwable throwable) {
        log(Log.ERROR, tag, null, throwable);
    }

    public static void reportException(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void reportException(String tag, Throwable throwable) {
        log(Log.ERROR, tag, null, throwable);
    }

    private static void log(int priority, String tag, String message, Throwable throwable) {
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = (text.isEmpty() ? "" : text + "\n") + Log.getStackTraceString(throwable);
        }
        Log.println(priority, PREFIX + tag, text);
    }
}
