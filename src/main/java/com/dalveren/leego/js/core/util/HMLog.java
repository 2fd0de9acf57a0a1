package com.dalveren.leego.js.core.util;

import com.dalveren.leego.dre.base.log.Logs;

/**
 * The script engine's log: each level goes to the engine's Logs under the given tag, with the
 * throwable's stack trace where one is given.
 */
public final class HMLog {

    private HMLog() {}

    public static void v(String tag, String msg) {
        Logs.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logs.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logs.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logs.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        Logs.log(android.util.Log.WARN, tag, throwable, msg);
    }

    public static void e(String tag, String msg) {
        Logs.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Logs.e(tag, msg, throwable);
    }
}
