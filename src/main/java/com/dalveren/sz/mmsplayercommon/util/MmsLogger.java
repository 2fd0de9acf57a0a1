/*
 * Sends player log messages to SZLogger, each with the |MmsPlayer| prefix. The volatile disabled
 * flag silences logCloudConfig, log, logWithTag, debug and info. warn, error and
 * errorWithThrowable ignore the flag, so exceptions are still recorded when logging is switched
 * off.
 */
package com.dalveren.sz.mmsplayercommon.util;

import androidx.annotation.NonNull;

import app.text.MessageFormatter;
import com.dalveren.sz.log.SZLogger;

public final class MmsLogger {
    /**
     * Volatile so that a change made on one thread is seen by logging calls on other threads.
     */
    public static volatile boolean disabled = false;

    public static void logCloudConfig(String msg) {
        boolean z = disabled;
        if (!z) {
            // Passes the prefix, CloudConfig as the tag, a separator and the message, in the same
            // layout logWithTag uses.
            SZLogger.info(MessageFormatter.concatFour("|MmsPlayer|", "CloudConfig", "| ", msg));
        }
    }

    public static void log(@NonNull String msg) {
        boolean z = disabled;
        if (!z) {
            String msg2 = MessageFormatter.concat("|MmsPlayer|", msg);
            SZLogger.info(msg2);
        }
    }

    public static void logWithTag(String tag, String msg) {
        boolean z = disabled;
        if (!z) {
            String msg2 = MessageFormatter.concatFour("|MmsPlayer|", tag, "| ", msg);
            SZLogger.info(msg2);
        }
    }

    /**
     * Differs from error only in the last flag passed to logException.
     */
    public static void warn(@NonNull String msg, Throwable t) {
        String msg2 = MessageFormatter.concat("|MmsPlayer|", msg);
        SZLogger.logException(t, msg2, false, false);
    }

    public static void debug(@NonNull String msg) {
        boolean z = disabled;
        if (!z) {
            String msg2 = "|MmsPlayer|" + msg;
            SZLogger.debugObject(msg2);
        }
    }

    public static void info(@NonNull String msg) {
        boolean z = disabled;
        if (!z) {
            String msg2 = MessageFormatter.concat("|MmsPlayer|", msg);
            SZLogger.error(msg2);
        }
    }

    public static void error(@NonNull String msg, Throwable t) {
        String msg2 = MessageFormatter.concat("|MmsPlayer|", msg);
        SZLogger.logException(t, msg2, false, true);
    }

    /**
     * Makes the same call as error, with the throwable given as the first argument.
     */
    public static void errorWithThrowable(Throwable e, @NonNull String msg) {
        SZLogger.logException(e, MessageFormatter.concat("|MmsPlayer|", msg), false, true);
    }
}
