/*
 * Receives sync lifecycle callbacks and ignores them. onError only turns the exception's stack
 * trace into a string and discards it, so nothing is logged or rethrown.
 */
package com.dalveren.app.safemode.domain.depends;

import android.util.Log;

import com.ixtefen.reactpush.listener.SyncListener;

public final class ReactPushListener implements SyncListener {
    @Override
    public final void onComplete(boolean success) {
    }

    @Override
    public final void onError(Exception exc) {
        Log.getStackTraceString(exc);
    }

    @Override
    public final void onStart() {
    }
}
