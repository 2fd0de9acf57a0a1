package com.dalveren.sz.log.orhanbut;

import android.content.Context;
import android.os.Environment;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import app.TextJoiner;
import app.text.MessageFormatter;

import com.orhanobut.logger.f;
import com.orhanobut.logger.g;
import com.orhanobut.logger.i;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.HandlerThreadFix;
import com.dalveren.sz.log.adapter.DiskLogAdapter;
import com.dalveren.sz.log.adapter.TerminalLogAdapter;
import com.dalveren.sz.log.base.Logger2;
import com.dalveren.sz.loguploader.LogUploader2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every logging call forwards to g and swallows any Throwable, so logging can never throw into the
 * caller.
 */
public final class SzLogger implements Logger2 {

    /**
     * Each construction adds adapters to g.a.b again. Building this twice registers a second
     * terminal adapter and a second disk adapter.
     */
    public SzLogger(Context context, boolean logcatEnabled, boolean fileEnabled) {
        i.a_2 builder = new i.a_2();
        builder.c = false;
        builder.a = 0;
        builder.b = 7;
        builder.e = "SZ";
        if (builder.d == null) {
            builder.d = new f();
        }
        i formatStrategy = new i(builder);
        TerminalLogAdapter terminalLogAdapter = new TerminalLogAdapter(logcatEnabled, formatStrategy);
        g.a.b.add(terminalLogAdapter);
        // The disk adapter and the pendingTasks entry are set up only when fileEnabled is true;
        // the terminal adapter is always added.
        if (fileEnabled) {
            String newLine = com.orhanobut.logger.a_2.e;
            com.orhanobut.logger.a_2.a_3 csvBuilder = new com.orhanobut.logger.a_2.a_3();
            csvBuilder.d = "SZ";
            csvBuilder.c = new LoginMultiMethodFlow(context);
            if (csvBuilder.a == null) {
                csvBuilder.a = new Date();
            }
            if (csvBuilder.b == null) {
                // Locale.UK keeps the timestamp digits and separators the same whatever the device
                // locale is.
                csvBuilder.b = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
            }
            // fallback: write into a "logger" folder on external storage on its own thread
            if (csvBuilder.c == null) {
                String folder = TextJoiner.appendAndBuild(
                        unnamed.StringBuilders.of(Environment.getExternalStorageDirectory().getAbsolutePath()),
                        File.separatorChar, "logger");
                HandlerThread thread = new HandlerThread(MessageFormatter.concat("AndroidFileLogger.", folder));
                try {
                    if (HandlerThreadFix.isEnabled()) {
                        HandlerThreadFix.apply(thread);
                    }
                } catch (Throwable e) {
                    LuBanMgr.getInstance().reportException(e);
                }
                thread.start();
                com.orhanobut.logger.b_2.a_2 writeHandler = new com.orhanobut.logger.b_2.a_2(thread.getLooper(), folder);
                csvBuilder.c = new com.orhanobut.logger.b_2(writeHandler);
            }
            com.orhanobut.logger.a_2 csvFormatStrategy = new com.orhanobut.logger.a_2(csvBuilder);
            DiskLogAdapter diskLogAdapter = new DiskLogAdapter(fileEnabled, csvFormatStrategy);
            g.a.b.add(diskLogAdapter);
            String logDirectory = LoginMultiMethodFlow.getLogDirectory(context);
            Context uploaderContext = LogUploader2.appContext;
            // Removing before adding keeps the directory in pendingTasks only once and moves it to
            // the end. An empty or null directory is never queued.
            if (logDirectory != null && logDirectory.length() > 0) {
                LogUploader2.pendingTasks.remove(logDirectory);
                LogUploader2.pendingTasks.add(logDirectory);
            }
        }
    }

    @Override
    public final void d(@NonNull String message, Object... args) {
        try {
            g.a(message, args);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void e(@NonNull String message, Object... args) {
        try {
            // Uses the same priority 6 as the Throwable overload, but with no throwable.
            g.a.b(6, null, message, args);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void d(Object object) {
        try {
            g.a.d(object);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void e(Throwable throwable, @NonNull String message, Object... args) {
        try {
            g.a.b(6, throwable, message, args);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void i(@NonNull String message, Object... args) {
        try {
            g.a.i(message, args);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Every level is reported as loggable, so no filtering happens at this layer.
     */
    @Override
    public final boolean isLoggable(int level) {
        return true;
    }

    @Override
    public final void log(int priority, String tag, String message, Throwable t) {
        try {
            g.a.a(priority, tag, message, t);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void w(@NonNull String message, Object... args) {
        try {
            g.a.w(message, args);
        } catch (Throwable ignored) {
        }
    }
}
