/*
 * Lets the sync service stop when a bundle sync finishes. Errors always trigger stopIfIdle, while
 * a completion does so only if the resumeDownload flag is on, whatever isSuccessful says.
 */
package com.dalveren.app.react.sync;

import com.ixtefen.reactpush.listener.SyncListener;
import com.dalveren.app.react.config.ReactConfigManager;

public final class BundleRetryListener implements SyncListener {
    public final NewBundleSyncService service;

    @Override
    public final void onError(Exception e) {
        service.stopIfIdle();
    }

    @Override
    public final void onComplete(boolean isSuccessful) {
        if (ReactConfigManager.getInstance().resumeDownload)
            service.stopIfIdle();
    }

    @Override
    public final void onStart() {
    }

    public BundleRetryListener(NewBundleSyncService service) {
        this.service = service;
    }
}
