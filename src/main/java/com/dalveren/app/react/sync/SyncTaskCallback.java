/*
 * Bridges sync listener callbacks into SyncTask's results queue, waking its blocked take().
 * onComplete posts 1 whether or not the sync succeeded, and onStart posts nothing.
 */
package com.dalveren.app.react.sync;

import com.ixtefen.reactpush.listener.SyncListener;

public final class SyncTaskCallback implements SyncListener {

    public final BundleSyncService.SyncTask task;

    @Override
    public final void onError(Exception e) {
        task.results.add(0);
    }

    @Override
    public final void onComplete(boolean success) {
        task.results.add(1);
    }

    @Override
    public final void onStart() {
    }

    public SyncTaskCallback(BundleSyncService.SyncTask task) {
        this.task = task;
    }
}
