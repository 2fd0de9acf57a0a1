/*
 * A HandlerThread that starts itself from its constructor, first shrinking its stack when
 * StackSizeFix says so, and then builds a Handler on its own looper. postRunnableGuarded queues
 * work on that handler and wraps each task so that an exception is reported instead of reaching
 * the looper, and quit drops queued tasks before stopping the looper.
 */
package com.dalveren.leego.render.v3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import text.AppHelper;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.monitor.trace.Tracer;

class InternalWorkerThreadV3 extends HandlerThread {

    private Handler mHandler;

    public InternalWorkerThreadV3(String name) {
        super(name);
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null while the thread is not alive, which would leave no looper for the Handler.
        startWithStackSizeFix(this);
        mHandler = new Handler(getLooper());
    }

    public static void startWithStackSizeFix(InternalWorkerThreadV3 thread) {
        // A failure while reducing the stack size is reported as non-fatal, and the thread is
        // still started below with its default stack.
        try {
            if(StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(thread);
            }
        } catch (Throwable e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
        thread.start();
    }

    public void postRunnableGuarded(Runnable runnable) {
        if (runnable == null || mHandler == null) {
            return;
        }
        // A task posted after the thread has quit or ended is dropped without any report.
        if (!isAlive()) {
            return;
        }
        mHandler.post(
            new Runnable() {
                @Override
                public void run() {
                    // Tracing is only recorded when running on the main looper
                    boolean isMainLooper = Looper.getMainLooper() == Looper.myLooper();
                    if (isMainLooper) {
                        Tracer.begin("run", "com/dalveren/leego/render/v3/InternalWorkerThreadV3$1", "runnable");
                    }
                    try {
                        // Catching Throwable keeps this worker's looper running after a failing
                        // task, so later tasks still run.
                        runnable.run();
                    } catch (Throwable e) {
                        AppHelper.reportException("DREAnimationModule#postRunnableGuarded unexpected internal error", e, ExceptionReporter.INSTANCE);
                    }
                    if (isMainLooper) {
                        Tracer.end("run", "com/dalveren/leego/render/v3/InternalWorkerThreadV3$1", "runnable");
                    }
                }
            }
        );
    }

    @Override
    public boolean quit() {
        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler, so queued
            // tasks that have not run yet are discarded rather than run during shutdown.
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }
}
