/*
 * Runs reporting tasks away from the caller on a shared single-thread executor that is created on
 * first use, so tasks run one at a time. Each task is wrapped so that a throw is logged rather
 * than passed on. A task found running on the main thread gets trace begin and end marks around
 * it.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import android.os.Looper;
import android.util.Log;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.szthreadkit.executor.SzExecutors;
import com.dalveren.sz.szthreadkit.executor.SzSingleExecutor;

import java.util.concurrent.ThreadPoolExecutor;

public final class ReportWorker {

    public static void post(Runnable runnable) {
        // lazily creates the shared single-thread executor
        if (SzSingleExecutor.executor == null) {
            // Checked again under a lock on SzExecutors.class, so concurrent first posts build a
            // single executor with one thread and a keep-alive of 30 in SzSingleExecutor.unit.
            synchronized (SzExecutors.class) {
                if (SzSingleExecutor.executor == null) {
                    SzSingleExecutor.executor = new ThreadPoolExecutor(1, 1, 30L,
                            SzSingleExecutor.unit, SzSingleExecutor.queue,
                            new SzSingleExecutor.DefaultThreadFactory());
                }
            }
        }
        ThreadPoolExecutor executor = SzSingleExecutor.executor;
        ExecutorProxy.execute(new RunnableWrapper(runnable), executor);
    }

    public static final class RunnableWrapper implements Runnable {

        public final Runnable runnable;

        public RunnableWrapper(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public final void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                Tracer.begin("run",
                        "com/dalveren/sz/mmsplayer/player/playerview/reporter/ReportWorker$RunnableWrapper",
                        "runnable");
            }
            // Any Throwable is logged with its stack trace, so a failing report does not reach the
            // executor.
            try {
                runnable.run();
            } catch (Throwable tr) {
                MmsLogger.error(Log.getStackTraceString(tr), tr);
            }
            if (isMainThread) {
                Tracer.end("run",
                        "com/dalveren/sz/mmsplayer/player/playerview/reporter/ReportWorker$RunnableWrapper",
                        "runnable");
            }
        }
    }

}
