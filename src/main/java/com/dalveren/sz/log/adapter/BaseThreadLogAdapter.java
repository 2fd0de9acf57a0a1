/*
 * Passes each log entry from the logger library to a format strategy through a task given to
 * ThreadPoolProxy together with this adapter's own single-thread executor, so the write can happen
 * away from the caller. LoggerThreadFactory makes and names that executor's thread. Failures in
 * the write or in scheduling it are reported through SZLogger. Once SZLogger has an application
 * context, they are also added to the Crashlytics log. Subclasses add only isLoggable and pass in
 * the strategy and the thread-name suffix.
 */
package com.dalveren.sz.log.adapter;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.log.SZLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseThreadLogAdapter implements LogAdapter {
    /**
     * The task and the scheduling fallback both call this strategy, so it may run on the worker
     * thread or on the caller's thread.
     */
    public final FormatStrategy logger;
    public final ThreadPoolExecutor executor;

    public BaseThreadLogAdapter(FormatStrategy cVar, String str) {
        this.logger = cVar;
        // One thread and a queue without a bound: tasks on this executor run one at a time in
        // queue order and are never refused for lack of space. The zero keep-alive has no effect
        // because the only thread is a core thread.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new LoggerThreadFactory(str));
    }

    @Override // com.orhanobut.logger.LogAdapter
    public final void log(final int i, final String str, @NonNull final String str2) {
        try {
            // The caller's time is taken here, but the served logger's format strategy takes no
            // timestamp: it stamps the entry when the worker writes it.
            final Long valueOf = Long.valueOf(System.currentTimeMillis());
            ThreadPoolProxy.executeOn(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // Tested once before the write, so the Tracer begin and end calls are decided
                    // by the same check and stay paired.
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run", "com/dalveren/sz/log/adapter/BaseThreadLogAdapter$1", "runnable");
                    }
                    try {
                        BaseThreadLogAdapter.this.logger.log(i, str, str2);
                    } catch (Throwable th) {
                        // A failed write is reported and recorded but goes no further than here,
                        // so it never escapes the task.
                        SZLogger.handleNonFatal(th);
                        String message = "BaseThreadLogAdapter.log(" + i + ", " + str + ", " + str2 + ")";
                        SZLogger.ensureInitialized();
                        if (SZLogger.appContext != null) {
                            // add the message to the Crashlytics log
                            try {
                                FirebaseCrashlytics.getInstance().log(message);
                            } catch (Throwable ignored) {
                            }
                        }
                        th.toString();
                    }
                    if (onMainThread) {
                        Tracer.end("run", "com/dalveren/sz/log/adapter/BaseThreadLogAdapter$1", "runnable");
                    }
                }
            }, this.executor);
        } catch (Throwable th) {
            // Reached when building or scheduling the task fails; the ", t" suffix tells this case
            // apart from a failed write in the Crashlytics log.
            try {
                SZLogger.handleNonFatal(th);
                String str3 = "BaseThreadLogAdapter.log(" + i + ", " + str + ", " + str2 + "), t";
                SZLogger.ensureInitialized();
                if (SZLogger.appContext != null) {
                    // add the message to the Crashlytics log
                    try {
                        FirebaseCrashlytics.getInstance().log(str3);
                    } catch (Throwable ignored) {
                    }
                }
                // As a last resort the entry is written on the caller's thread, and anything this
                // throws is swallowed, so log never throws to its caller.
                this.logger.log(i, str, str2);
            } catch (Throwable th2) {
            }
        }
    }

    /**
     * Names each worker after the adapter's suffix, so "Disk" yields the thread
     * "SZLog-Thread-Disk".
     */
    public static final class LoggerThreadFactory implements ThreadFactory {
        public final String threadName;

        public LoggerThreadFactory(String str) {
            this.threadName = str;
        }

        @Override // java.util.concurrent.ThreadFactory
        public final Thread newThread(Runnable runnable) {
            Thread thread;
            try {
                thread = new Thread(runnable, "SZLog-Thread-" + this.threadName);
            } catch (Throwable th) {
                SZLogger.handleNonFatal(th);
                String str = "LoggerThreadFactory.newThread, name=" + this.threadName;
                SZLogger.ensureInitialized();
                if (SZLogger.appContext != null) {
                    // add the message to the Crashlytics log
                    try {
                        FirebaseCrashlytics.getInstance().log(str);
                    } catch (Throwable ignored) {
                    }
                }
                thread = null;
            }
            try {
                // This step has its own try block, so a failure while adjusting the stack size is
                // reported and the created thread is still returned.
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread);
                }
            } catch (Throwable th2) {
                LuBanMgr.getNonFatalTracker().report(th2);
            }
            return thread;
        }
    }
}
