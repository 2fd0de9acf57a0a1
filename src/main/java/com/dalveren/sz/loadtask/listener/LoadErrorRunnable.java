/*
 * Delivers a deferred load-error callback: run forwards the stored bytes, error type and message
 * to the listener held by the given LoadStateNotifier, and logs whatever it throws.
 */
package com.dalveren.sz.loadtask.listener;

import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

public final class LoadErrorRunnable implements Runnable {
    public final LoadStateNotifier listener;
    public final long elapsedMs;
    public final String errorType;
    public final String errorMessage;

    public LoadErrorRunnable(LoadStateNotifier listener, long elapsedMs, String errorType, String errorMessage) {
        this.listener = listener;
        this.elapsedMs = elapsedMs;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        try {
            // The notifier's listener is read when run executes, so a listener cleared after
            // posting causes a NullPointerException, which the catch logs.
            this.listener.listener.onLoadError(this.elapsedMs, errorType, errorMessage);
        } catch (Throwable th) {
            LoadTaskLogger.logError((String) null, "ITaskLoadStateListener.onLoadError error", th);
        }
    }
}
