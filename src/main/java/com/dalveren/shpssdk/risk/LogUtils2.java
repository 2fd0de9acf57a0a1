/*
 * Thin logging helpers that map each severity to its android.util.Log priority number and pass it,
 * with the message, to RiskTokenManager2.spsLog.
 */
package com.dalveren.shpssdk.risk;

import android.util.Log;

import com.dalveren.shpssdk.strings.StringDecoder;

/**
 * Forwards to RiskTokenManager2.spsLog using android.util.Log priority numbers: 2 VERBOSE, 3
 * DEBUG, 4 INFO, 5 WARN, 6 ERROR, 7 ASSERT.
 */
public class LogUtils2 {

    // Stack trace printing is intentionally suppressed.
    public static void printStackTraceShield(Throwable e) {
    }

    /**
     * Takes no argument and sends a fixed decoded message at priority 7.
     */
    public static void logAssert() {
        RiskTokenManager2.getInstance().spsLog(7, StringDecoder.decode("42", "uuuuuvwww"));
    }

    public static void logWarn(String message) {
        RiskTokenManager2.getInstance().spsLog(5, message);
    }

    public static void logError(String message) {
        RiskTokenManager2.getInstance().spsLog(6, message);
    }

    public static void logVerbose(String message) {
        RiskTokenManager2.getInstance().spsLog(2, message);
    }

    public static void logDebug(String message) {
        RiskTokenManager2.getInstance().spsLog(3, message);
    }

    public static void logInfo(String message) {
        RiskTokenManager2.getInstance().spsLog(4, message);
    }

    /**
     * Log.getStackTraceString turns the throwable and its cause chain into one text block, logged
     * at priority 6. Anything thrown while logging is swallowed, so reporting an error cannot
     * itself throw.
     */
    public static void logErrorThrowable(Throwable t) {
        try {
            logError(Log.getStackTraceString(t));
        } catch (Throwable e) {
            printStackTraceShield(e);
        }
    }

    /**
     * Works like logErrorThrowable but logs at priority 5.
     */
    public static void logWarnThrowable(Throwable t) {
        try {
            logWarn(Log.getStackTraceString(t));
        } catch (Throwable e) {
            printStackTraceShield(e);
        }
    }
}
