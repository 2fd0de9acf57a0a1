/*
 * Forwards bundle sync tracking data to the main-service binder. The event code, the values
 * converted to a double array, and the tag list go to reportMetrics only while the service is
 * alive and the binder is set. Any failure during conversion or sending is swallowed.
 */
package com.dalveren.app.react.sync;

import java.util.ArrayList;

import com.ixtefen.reactpush.track.TrackCallback;
import com.dalveren.app.RnMainServiceBinder;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class BundleTrackListener implements TrackCallback {
    public final NewBundleSyncService service;

    @Override
    public final void onProgress(int code, @NotNull ArrayList values, @NotNull ArrayList tags) {
        try {
            if (this.service.isRnMainServiceAlive()) {
                RnMainServiceBinder binder = this.service.rnMainService;
                if (binder != null) {
                    binder.reportMetrics(code, CollectionsKt.toDoubleArray(values), tags);
                }
            }
        } catch (Throwable e) {
        }

    }

    public BundleTrackListener(NewBundleSyncService service) {
        this.service = service;
    }
}
