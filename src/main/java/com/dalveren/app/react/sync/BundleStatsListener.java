/*
 * Converts bundle sync events and progress into metric code 9003 and sends them over the
 * main-service binder, but only while the service reports it alive and the binder is set. Each
 * report pairs a list of string dimensions with six numeric samples. Every Throwable, including
 * failures from storage queries, is caught, so reporting never throws to its caller.
 */
package com.dalveren.app.react.sync;

import java.util.List;

import com.ixtefen.reactpush.util.EventReporter;
import com.dalveren.app.RnMainServiceBinder;
import com.dalveren.app.util.StorageUtil;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class BundleStatsListener implements EventReporter {
    public final NewBundleSyncService service;

    @Override
    public final void reportEvent(@NotNull String beatName, boolean success, long start, long end, long tag, int code, Integer tts, String beatValue, String extra) {
        try {
            // The outcome value is 0 on success and -10 when available storage is 0. Otherwise it
            // is tts, or -200 if tts is null; for example, a failed event with free storage and
            // tts 408 gives 408.
            double trackId = success ? 0.0 : StorageUtil.getAvailableStorageBytes() == 0L ? -10.0 : tts != null ? tts.intValue() : -200.0;
            List beatNames = CollectionsKt.listOf(new String[]{beatName, String.valueOf(code), beatValue == null ? "" : beatValue, extra != null ? extra : ""});
            // The six samples are a leading 0, the outcome value, start, end, tag, and tag minus
            // end.
            List beatValues = CollectionsKt.listOf(new Double[]{0.0, trackId, (double) start, (double) end, (double) tag, (double) (tag - end)});

            if (service.isRnMainServiceAlive()) {
                RnMainServiceBinder binder = service.rnMainService;
                if (binder != null) {
                    binder.reportMetrics(9003, CollectionsKt.toDoubleArray(beatValues), beatNames);
                }
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public final void reportProgress(long start, long end, @NotNull String tag, boolean isSuccessful) {
        try {
            double time = isSuccessful ? 0.0 : StorageUtil.getAvailableStorageBytes() == 0L ? -10.0 : -200.0;

            List beatNames = CollectionsKt.listOf(tag);
            // A leading 1 marks a progress record, and the last value is the duration; for
            // example, start 100 and end 350 give 250.
            List beatValues = CollectionsKt.listOf(new Double[]{1.0, time, 0.0, (double) start, (double) end, (double) (end - start)});

            if (service.isRnMainServiceAlive()) {
                RnMainServiceBinder binder = service.rnMainService;
                if (binder != null) {
                    binder.reportMetrics(9003, CollectionsKt.toDoubleArray(beatValues), beatNames);
                }
            }
        } catch (Throwable ignore) {

        }
    }

    public BundleStatsListener(NewBundleSyncService service) {
        this.service = service;
    }
}
