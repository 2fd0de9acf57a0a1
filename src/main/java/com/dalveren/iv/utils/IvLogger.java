/*
 * Writes tagged messages to the LoggerManager logger, formatted by MessageFormatter from "[", the
 * tag, "]   " and the message, with an optional exception. logAsync first logs the message at once
 * with no exception, then hands a g1 built from the tag and message to ExecutorProxy together with
 * a single-thread executor.
 */
package com.dalveren.iv.utils;

import app.text.MessageFormatter;

import androidx.camera.core.g1;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.logger.manager.LoggerManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IvLogger {
    public static File logFile;
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
            Locale.getDefault());

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void log(Exception e, String tag, String msg) {
        // With no logger factory set, the message is dropped silently and no logger is fetched.
        if (LoggerManager.factory != null) {
            String m = MessageFormatter.format("[", tag, "]   ", msg);
            LoggerManager.getLogger().log(AppLogger.coreContext, m, e);
        }
    }

    public static void logAsync(String tag, String msg) {
        IvLogger.log(null, tag, msg);
        ExecutorProxy.execute(new g1(4, tag, msg), executor);
    }
}
