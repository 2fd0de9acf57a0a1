/*
 * Sends app log messages to SZLogger and works out once per process whether the build counts as
 * debuggable; that answer decides which messages count as sampled. isDebuggable fills
 * debuggableCache lazily, and every logging helper that samples reads it on each call. Outside
 * debuggable builds, logSampled and logException treat a message as sampled only when the current
 * millisecond clock value is a multiple of 100.
 */
package com.dalveren.sz.bizcommon.logger;

import app.text.MessageFormatter;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.dalveren.sz.bizcommon.ContextHolder2;
import com.dalveren.sz.log.SZLogger;

public final class BizLogger {
    /**
     * Null until isDebuggable first resolves it; after that the stored value is returned without
     * touching the Context.
     */
    public static Boolean debuggableCache;

    public static final class LoggerInit {
    }

    static {
        new LoggerInit();
    }

    /**
     * A package name ending in ".int" or ".debug" counts as debuggable without reading the
     * manifest flag; an exception while reading the application info caches false.
     */
    public static boolean isDebuggable() {
        if (debuggableCache != null) return debuggableCache;
        Context c = ContextHolder2.getContext();
        try {
            if (c.getPackageName().endsWith(".int") || c.getPackageName().endsWith(".debug")) {
                return debuggableCache = true;
            }
        } catch (Throwable th) {}

        try {
            ApplicationInfo info = c.getApplicationInfo();
            debuggableCache = 0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE);
            return debuggableCache;
        } catch (Throwable th) {
            debuggableCache = false;
            return false;
        }
    }

    public static void logWithTag(String tag, String msg) {
        // The output line is the tag, then "| ", then the message.
        SZLogger.info(MessageFormatter.concat(tag, "| ", msg));
    }

    public static void logSampled(@NonNull String msg) {
        // Example: a clock value ending in 00 leaves remainder 0, so the message goes out as an
        // error; one ending in 01 goes out as info.
        if (isDebuggable() || System.currentTimeMillis() % 100 == 0) {
            SZLogger.error(msg);
        } else {
            SZLogger.info(msg);
        }
    }

    public static void logException(Throwable e, @NonNull String msg) {
        boolean sampled = isDebuggable() || (System.currentTimeMillis() % 100) == 0;
        SZLogger.logException(e, msg, isDebuggable(), sampled);
    }

    public static void logInfo(@NonNull String msg) {
        SZLogger.info(msg);
    }
}
