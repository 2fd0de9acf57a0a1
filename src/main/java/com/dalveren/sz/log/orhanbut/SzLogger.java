/*
 * Sets up the orhanobut Logger's global adapters and then acts as a Logger2 that forwards each
 * call to the static Logger. The constructor always adds a terminal adapter that prints to logcat
 * in pretty format with tag SZ. When fileEnabled is true, it also adds a disk adapter in CSV
 * format, using LoginMultiMethodFlow as the log strategy. It then queues that flow's log directory
 * in LogUploaderEntry.pendingTasks, so the uploader collects files from it too. Adapters live in
 * the static Logger, so messages logged before the constructor runs reach none of the adapters
 * added here.
 */
package com.dalveren.sz.log.orhanbut;

import android.content.Context;
import android.os.Environment;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import app.text.MessageFormatter;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.sz.log.adapter.DiskLogAdapter;
import com.dalveren.sz.log.adapter.TerminalLogAdapter;
import com.dalveren.sz.log.base.Logger2;
import com.dalveren.sz.loguploader.LogUploaderEntry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every logging call forwards to the orhanobut Logger and swallows any Throwable, so logging can never throw into the
 * caller.
 */
public final class SzLogger implements Logger2 {

    /**
     * Each construction adds adapters to the Logger again. Building this twice registers a second
     * terminal adapter and a second disk adapter.
     */
    public SzLogger(Context context, boolean logcatEnabled, boolean fileEnabled) {
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.showThreadInfo(false);
        // With method count 0 and thread info off, no call-site or thread lines are added around
        // each logcat message.
        builder.methodCount(0);
        builder.methodOffset(7);
        builder.tag("SZ");
        builder.logStrategy(new LogcatLogStrategy());
        PrettyFormatStrategy formatStrategy = builder.build();
        // The adapter is added whether logcatEnabled is true or false; the flag is handed to
        // TerminalLogAdapter to act on.
        TerminalLogAdapter terminalLogAdapter = new TerminalLogAdapter(logcatEnabled, formatStrategy);
        Logger.addLogAdapter(terminalLogAdapter);
        // When fileEnabled is false, only the terminal adapter exists and no directory is queued
        // for upload.
        if (fileEnabled) {
            String newLine = System.lineSeparator();
            CsvFormatStrategy.Builder csvBuilder = CsvFormatStrategy.newBuilder();
            csvBuilder.tag("SZ");
            // The directory that getLogDirectory returns for the same context is the one queued
            // for upload below.
            LogStrategy logStrategy = new LoginMultiMethodFlow(context);
            // The builder is new, so its date and date format are unset here.
            csvBuilder.date(new Date());
            // Locale.UK keeps the digits and separators fixed whatever the device locale is; the
            // pattern gives year.month.day hour:minute:second.milliseconds.
            csvBuilder.dateFormat(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK));
            // fallback: write into a "logger" folder on external storage on its own thread
            if (logStrategy == null) {
                String folder = unnamed.StringBuilders.of(Environment.getExternalStorageDirectory().getAbsolutePath())
                        .append(File.separatorChar).append("logger").toString();
                HandlerThread thread = new HandlerThread(MessageFormatter.concat("AndroidFileLogger.", folder));
                try {
                    if (StackSizeFix.isStackSizeFixNeeded()) {
                        StackSizeFix.reduceStackSize(thread);
                    }
                } catch (Throwable e) {
                    LuBanMgr.getInstance().reportException(e);
                }
                thread.start();
                LoginMultiMethodFlow.WriteHandler writeHandler = new LoginMultiMethodFlow.WriteHandler(thread.getLooper(), folder, "SZ", LoginMultiMethodFlow.MAX_FILE_SIZE);
                logStrategy = new DiskLogStrategy(writeHandler);
            }
            csvBuilder.logStrategy(logStrategy);
            CsvFormatStrategy csvFormatStrategy = csvBuilder.build();
            // fileEnabled is always true at this point, because this block runs only when it is.
            DiskLogAdapter diskLogAdapter = new DiskLogAdapter(fileEnabled, csvFormatStrategy);
            Logger.addLogAdapter(diskLogAdapter);
            String logDirectory = LoginMultiMethodFlow.getLogDirectory(context);
            Context uploaderContext = LogUploaderEntry.appContext;
            // A null or empty directory is never queued, so the uploader never searches an empty
            // path from this source.
            if (logDirectory != null && logDirectory.length() > 0) {
                // Removing before adding keeps each directory in the list once, even when SzLogger
                // is built more than once, and moves it to the end.
                LogUploaderEntry.pendingTasks.remove(logDirectory);
                LogUploaderEntry.pendingTasks.add(logDirectory);
            }
        }
    }

    @Override
    public final void d(@NonNull String message, Object... args) {
        try {
            Logger.d(message, args);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void e(@NonNull String message, Object... args) {
        try {
            Logger.e(message, args);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void d(Object object) {
        try {
            Logger.d(object);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void e(Throwable throwable, @NonNull String message, Object... args) {
        try {
            Logger.e(throwable, message, args);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void i(@NonNull String message, Object... args) {
        try {
            Logger.i(message, args);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Every level counts as loggable, because this class does not filter by level.
     */
    @Override
    public final boolean isLoggable(int level) {
        return true;
    }

    /**
     * Priority and tag pass straight to Logger.log, so the SZ tag set in the format strategies
     * does not apply to this call.
     */
    @Override
    public final void log(int priority, String tag, String message, Throwable t) {
        try {
            Logger.log(priority, tag, message, t);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void w(@NonNull String message, Object... args) {
        try {
            Logger.w(message, args);
        } catch (Throwable ignored) {
        }
    }
}
