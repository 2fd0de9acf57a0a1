/*
 * A logging delegate that routes React Native log calls into the app logger. Each message is
 * prefixed as "RN, <tag> msg:<msg>". Each overload taking a Throwable logs the message first and
 * then the throwable. wtf maps to error. The output methods never check the minimum level; only
 * isLoggable consults it.
 */
package com.dalveren.app.react.util;

import com.facebook.common.logging.LoggingDelegate;
import com.ixtefen.android.appkit.logging.AppLogger;

public final class RnLogger implements LoggingDelegate {
    /**
     * Defaults to 5. isLoggable accepts levels at or above this value.
     */
    public int loggingLevel = 5;

    @Override
    public final void d(String tag, String msg) {
        AppLogger.debug("RN, " + tag + " msg:" + msg);
    }

    @Override
    public final void e(String tag, String msg) {
        AppLogger.error("RN, " + tag + " msg:" + msg);
    }

    @Override
    public final void i(String tag, String msg) {
        AppLogger.info("RN, " + tag + " msg:" + msg);
    }

    @Override
    public final void log(int priority, String tag, String msg) {
        // The priority is ignored, so every message sent through this method is logged as a
        // warning.
        AppLogger.warn("RN, " + tag + " msg:" + msg);
    }

    @Override
    public final void v(String tag, String msg) {
        AppLogger.verbose("RN, " + tag + " msg:" + msg);
    }

    @Override
    public final void w(String tag, String msg) {
        AppLogger.warn("RN, " + tag + " msg:" + msg);
    }

    @Override
    public final void wtf(String tag, String msg) {
        AppLogger.error("RN, " + tag + " msg:" + msg);
    }

    @Override
    public final void d(String tag, String msg, Throwable t) {
        AppLogger.debug("RN, " + tag + " msg:" + msg);
        AppLogger.logException(t);
    }

    @Override
    public final void e(String tag, String msg, Throwable t) {
        AppLogger.error("RN, " + tag + " msg:" + msg);
        AppLogger.logException(t);
    }

    @Override
    public final void i(String tag, String msg, Throwable t) {
        AppLogger.info("RN, " + tag + " msg:" + msg);
        AppLogger.logException(t);
    }

    @Override
    public final void v(String tag, String msg, Throwable t) {
        AppLogger.verbose("RN, " + tag + " msg:" + msg);
        AppLogger.logException(t);
    }

    @Override
    public final void w(String tag, String msg, Throwable t) {
        AppLogger.warn("RN, " + tag + " msg:" + msg);
        AppLogger.logException(t);
    }

    @Override
    public final void wtf(String tag, String msg, Throwable t) {
        AppLogger.error("RN, " + tag + " msg:" + msg);
        AppLogger.logException(t);
    }

    @Override
    public final int getMinimumLoggingLevel() {
        return loggingLevel;
    }

    @Override
    public final boolean isLoggable(int level) {
        // For example, with the level at 5, level 6 is loggable and level 4 is not.
        return loggingLevel <= level;
    }

    @Override
    public final void setMinimumLoggingLevel(int level) {
        loggingLevel = level;
    }
}
