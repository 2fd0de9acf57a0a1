/*
 * Static logging helpers gated by the public DEBUG flag, where only the Throwable overloads of
 * locallyLogException, debug and error check DEBUG before acting.
 */
package com.dalveren.shopeetracker.utils;

/**
 * Logger class for tracker SDK
 */
public final class Logger {

    private static final String TAG = "Logger";

    /**
     * Used for controlling the debug mode
     */
    public static boolean DEBUG;

    /**
     * The private constructor keeps the class static-only.
     */
    private Logger() {}

    public static void locallyLogException(Throwable ex) {
        if (DEBUG) {
            printStackTrace(ex);
        }

    }

    public static void debug(Throwable e) {
        if (DEBUG) {
            printStackTrace(e);
        }
    }

    public static void debug(String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void warn(String msg) {
    }

    public static void error(Throwable e) {
        if (DEBUG) {
            e.toString();
        }
    }

    public static void error(String msg) {
    }

    public static void printStackTrace(Throwable e) {

    }
}
