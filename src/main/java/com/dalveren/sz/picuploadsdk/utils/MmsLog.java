/*
 * Routes tagged log messages to SZLogger, prefixing each with |MmsUploader| and the tag. Calls
 * made before appContext is set are dropped. The first call after it is set hands the application
 * context to SZLogger once.
 */
package com.dalveren.sz.picuploadsdk.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.sz.log.SZLogger;

public final class MmsLog {
    public static boolean initialized = false;
    public static Context appContext;

    /**
     * Returns whether logging is ready. While appContext is null it has no effect; after the first
     * successful init it returns true without calling SZLogger again.
     */
    public static boolean ensureInit() {
        if (!initialized && appContext != null) {
            SZLogger.setContext(appContext.getApplicationContext());
            initialized = true;
        }
        return initialized;
    }

    public static void logDebug(String tag, @NonNull String message) {
        if (!ensureInit()) {
            return;
        }
        SZLogger.debug("|MmsUploader|" + tag + "| " + message);
    }

    public static void logInfo(String tag, @NonNull String message) {
        if (!ensureInit()) {
            return;
        }
        SZLogger.info("|MmsUploader|" + tag + "| " + message);
    }

    public static void logError(String tag, @NonNull String message) {
        if (!ensureInit()) {
            return;
        }
        SZLogger.error("|MmsUploader|" + tag + "| " + message);
    }
    public static void logWarn(String tag, @NonNull String message) {
        if (!ensureInit()) {
            return;
        }
        SZLogger.warn("|MmsUploader|" + tag + "| " + message);
    }
}
