/*
 * Forwards each tracking callback to two sinks: first a custom metric event with the given id,
 * then the end-to-end flow reporter, passing values and dimensions through unchanged.
 */
package com.dalveren.app.react.sync;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.reactpush.track.TrackCallback;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.app.e2ereporting.RnFlowReporter;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.module.custom.data.CustomDataBuffer;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class UploadDispatcher implements TrackCallback {
    @Override
    public final void onProgress(int eventId, @NotNull ArrayList values, @NotNull ArrayList dimensions) {
        // Any exception is logged and swallowed, so it never reaches the tracker. If metric
        // recording throws, reportTrack is skipped for that call.
        try {
            LuBanMgr.getCustomTracker();
            CustomMetricRecorder newEvent = CustomApiProvider.getApi().newEvent(eventId);
            if (newEvent != null) {
                CustomDataBuffer recordRanges = newEvent.recordRanges(dimensions);
                if (recordRanges != null) {
                    recordRanges.recordSamples(values);
                    recordRanges.start();
                }
            }
            RnFlowReporter.reportTrack(eventId, values, dimensions);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
