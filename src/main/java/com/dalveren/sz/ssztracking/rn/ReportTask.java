/*
 * Runnable that parses one JSON tracking message and forwards its fields to SSZTracker.report. It
 * then logs the raw JSON under a tag built from the event id.
 */
package com.dalveren.sz.ssztracking.rn;

import android.os.Looper;

import com.google.gson.Gson;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.ssztracking.SSZTracker;

public final class ReportTask implements Runnable
{
    private final String json;

    public ReportTask(String json) {
        this.json = json;
    }

    @Override
    public final void run () {
        // Tracing runs only when executed on the main looper, and each exit path below ends the
        // trace it began.
        boolean isWatching = Looper.getMainLooper() == Looper.myLooper();
        if (isWatching) Tracer.begin("run", "com/dalveren/sz/ssztracking/rn/SSZRNTrackingEventModule$1", "runnable");
        TrackingReportData data = null;
        try {
            // Missing JSON keys keep Java defaults (0 or null); malformed JSON is logged here and
            // leaves data null.
            data = new Gson().fromJson(json, TrackingReportData.class);
        } catch (Exception e) {
            SZLogger.logException(e, "get report json from rn failed", false, false);
        }

        // Gson also returns null for empty input, which ends the task here without reporting.
        if (data == null) {
            if (isWatching) Tracer.end("run", "com/dalveren/sz/ssztracking/rn/SSZRNTrackingEventModule$1", "runnable");
            return;
        }

        SSZTracker.report(data.sceneId, data.id, data.timestamp, data.body);
        SZLogger.getLogger("SZRNTrack:" + data.id).e(json);
        if (isWatching) Tracer.end("run", "com/dalveren/sz/ssztracking/rn/SSZRNTrackingEventModule$1", "runnable");
    }
}
