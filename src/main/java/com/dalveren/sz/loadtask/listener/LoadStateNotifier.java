package com.dalveren.sz.loadtask.listener;

import androidx.camera.core.q0;

import com.dalveren.sz.loadtask.LoadTaskManager;

/**
 * Every callback is posted to the manager's handler, so listeners run later on that handler's
 * thread, not the caller's.
 */
public final class LoadStateNotifier implements LoadStateListener {

    public LoadStateListener listener;

    @Override
    public final void onLoadStart(final long elapsedMs) {
        // Null is checked only before posting; the posted task reads the field again when it runs.
        if (listener == null) {
            return;
        }
        LoadTaskManager.getInstance().handler.post(new com.facebook.appevents.internal.a_2(this, elapsedMs));
    }

    @Override
    public final void onLoadComplete() {
        if (listener == null) {
            return;
        }
        LoadTaskManager.getInstance().handler.post(new q0(this, 17));
    }

    @Override
    public final void onLoadCancel() {
        if (listener == null) {
            return;
        }
        LoadTaskManager.getInstance().handler.post(new com.facebook.appevents.c(this, 14));
    }

    @Override
    public final void onLoadError(final long elapsedMs, final String errorType, String errorMessage) {
        if (listener == null) {
            return;
        }
        LoadTaskManager.getInstance().handler.post(new LoadErrorRunnable(this, elapsedMs, errorType, errorMessage));
    }
}
