package com.dalveren.leego.dre.base.util;

import android.os.Looper;

import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.monitor.trace.Tracer;

/**
 * Runs subclass work from runMethod, catching and reporting any Exception so that it does not
 * escape run. A trace section is opened and closed only when run executes on the main thread.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void runMethod();

    @Override
    public final void run() {
        boolean traceMainThread = (Looper.getMainLooper() == Looper.myLooper());
        if (traceMainThread) {
            Tracer.begin("run", "com/dalveren/leego/dre/base/util/SafeRunnable", "runnable");
        }
        // Because an Exception is caught here, Tracer.end still follows Tracer.begin; an Error is
        // not caught and skips the end call.
        try {
            runMethod();
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
        if (traceMainThread) {
            Tracer.end("run", "com/dalveren/leego/dre/base/util/SafeRunnable", "runnable");
        }
    }

}
