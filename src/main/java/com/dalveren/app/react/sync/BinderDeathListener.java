/*
 * Runs when the remote process behind the main-service binder dies. It logs the event and clears
 * the service's rnMainService, so later metric reports, which test that field for null, skip the
 * dead binder.
 */
package com.dalveren.app.react.sync;

import android.os.IBinder;

public final class BinderDeathListener implements IBinder.DeathRecipient {
    public final NewBundleSyncService service;

    public BinderDeathListener(NewBundleSyncService service) {
        this.service = service;
    }

    @Override
    public final void binderDied() {
        NewBundleSyncService service = this.service;
        service.logSync("binderDied");
        service.rnMainService = null;
    }
}
