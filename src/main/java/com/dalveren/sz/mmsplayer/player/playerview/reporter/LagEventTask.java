/*
 * Builds a JSON payload for a lag and hands it to TrackerUtils as tracking event 10122. The
 * reporter's sequence, playInfo and state go with it, together with the trace id of its VodCommon.
 * Integer fields equal to -1 and a null reason are left out, so only measured values are sent. The
 * only constructor fixes lagType to 1 and sets the reason and the app and device speeds to empty.
 * As a result, lag_type is always 1 and those three keys never appear.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.TrackerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;

public final class LagEventTask implements Runnable {
    public final PlayerReporter reporter;
    public final int lagDuration;
    public final int lagType;
    public final String lagReason;
    public final int videoDownloadSpeed;
    public final int appTransferSpeed;
    public final int deviceTransferSpeed;
    public final int position;

    @Override
    public final void run() {
        PlayerReporter reporter = this.reporter;
        int lagDuration = this.lagDuration;
        int lagType = this.lagType;
        String lagReason = this.lagReason;
        int videoDownloadSpeed = this.videoDownloadSpeed;
        int appTransferSpeed = this.appTransferSpeed;
        int deviceTransferSpeed = this.deviceTransferSpeed;
        int position = this.position;
        // This runs before serialising, so the vod_common copy carries the prefetch trace id from
        // the URL cache whenever one is found.
        reporter.updatePrefetchInfo();
        JsonObject element = new JsonObject();
        // A lag_duration of -1 means not measured and is omitted. Any other value, including 0, is
        // written.
        if (lagDuration != -1) {
            element.addProperty("lag_duration", Integer.valueOf(lagDuration));
        }

        if (lagType != -1) {
            element.addProperty("lag_type", Integer.valueOf(lagType));
        }

        if (lagReason != null && !lagReason.equals(null)) {
            element.addProperty("lag_reason", lagReason);
        }

        VodCommon vodCommon = reporter.vodCommon;
        JsonElement tree;
        if (vodCommon != null) {
            // The tree is a snapshot of VodCommon at run time. Changes made to the object
            // afterwards do not alter this payload.
            tree = reporter.jsonParams.toJsonTree(vodCommon);
            element.add("vod_common", tree);
        }

        if (videoDownloadSpeed != -1) {
            element.addProperty("video_download_speed", Integer.valueOf(videoDownloadSpeed));
        }

        if (appTransferSpeed != -1) {
            element.addProperty("app_transfer_speed", Integer.valueOf(appTransferSpeed));
        }

        if (deviceTransferSpeed != -1) {
            element.addProperty("device_transfer_speed", Integer.valueOf(deviceTransferSpeed));
        }

        if (position != -1) {
            element.addProperty("position", Integer.valueOf(position));
        }

        vodCommon = reporter.vodCommon;
        // The trace id is null when no VodCommon is set at this point. In that case the payload
        // also lacks vod_common.
        String traceId = vodCommon != null ? vodCommon.traceId : null;
        TrackerUtils.addTrackingEvent(reporter.sequence, 10122, reporter.playInfo, reporter.state, traceId, element.toString());
    }

    public LagEventTask(PlayerReporter reporter, int lagDuration, int videoDownloadSpeed, int position) {
        this.reporter = reporter;
        this.lagDuration = lagDuration;
        lagType = 1;
        lagReason = null;
        this.videoDownloadSpeed = videoDownloadSpeed;
        appTransferSpeed = -1;
        deviceTransferSpeed = -1;
        this.position = position;
    }
}
