/*
 * Relays load-state callbacks onto LoadTaskManager's handler, so the wrapped listener is called on
 * that handler's thread. Each method returns early when no listener is set. Each posted task reads
 * the field again, so a listener cleared before the task runs is not called.
 */
package com.dalveren.sz.loadtask.listener;

import com.dalveren.sz.loadtask.LoadTaskManager;

public final class LoadStateNotifier implements LoadStateListener {

    /**
     * Read once when a callback arrives and again when the posted task runs, possibly on another
     * thread.
     */
    public LoadStateListener listener;

    @Override
    public final void onLoadStart() {
        if (listener == null) {
            return;
        }
        LoadTaskManager.getInstance().handler.post(() -> {
            LoadStateListener target = listener;
            if (target != null) {
                target.onLoadStart();
            }
        });
    }

    @Override
    public final void onLoadComplete(final long loadedBytes) {
        if (listener == null) {
            return;
        }
        LoadTaskManager.getInstance().handler.post(() -> {
            LoadStateListener target = listener;
            if (target != null) {
                target.onLoadComplete(loadedBytes);
            }
        });
    }

    @Override
    public final void onLoadPaused() {
        if (listener == null) {
            return;
        }
        LoadTaskManager.getInstance().handler.post(() -> {
            LoadStateListener target = listener;
            if (target != null) {
                target.onLoadPaused();
            }
        });
    }

    @Override
    public final void onLoadError(final long loadedBytes, final String errorType, String errorMessage) {
        if (listener == null) {
            return;
        }
        // Uses a LoadErrorRunnable rather than a lambda; that runnable catches and logs anything
        // the callback throws.
        LoadTaskManager.getInstance().handler.post(new LoadErrorRunnable(this, loadedBytes, errorType, errorMessage));
    }
}
