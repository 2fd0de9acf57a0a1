/*
 * Broadcasts looper monitor callbacks to every listener in one shared static set. Each of the
 * three methods walks the set and catches any Throwable for each listener, reports it through
 * ExceptionReporter2 and goes on, so one failing listener does not stop the rest.
 */
package com.dalveren.luban.module.looper.business.listener;

import com.dalveren.luban.threads.ExceptionReporter2;

import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;

public final class LooperMonitorDispatcher implements LooperMonitorListener {

    /**
     * The set is copy-on-write, so a dispatch walks a snapshot: a listener added or removed during
     * a callback is seen only on the next call. Adding the same listener twice keeps one entry.
     */
    @NotNull
    public static final CopyOnWriteArraySet<LooperMonitorListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void onStack(@NotNull String stack) {
        for (LooperMonitorListener listener : listeners) {
            try {
                listener.onStack(stack);
            } catch (Throwable t) {
                ExceptionReporter2.reportError(t);
            }
        }
    }

    @NotNull
    public static final LooperMonitorDispatcher INSTANCE = new LooperMonitorDispatcher();

    @Override
    public void onIdleMessage(@NotNull String message) {
        for (LooperMonitorListener listener : listeners) {
            try {
                listener.onIdleMessage(message);
            } catch (Throwable t) {
                ExceptionReporter2.reportError(t);
            }
        }
    }

    @Override
    public void onStackTrace(@NotNull String message) {
        for (LooperMonitorListener listener : listeners) {
            try {
                listener.onStackTrace(message);
            } catch (Throwable t) {
                ExceptionReporter2.reportError(t);
            }
        }
    }
}
