/*
 * Builds the play statistics payload and sends it to TrackerUtils as tracking event 10128.
 * PlayerReporter.reportVideoPlayStatsEvent posts this task to ReportWorker. The field action is
 * always written. Every other numeric field uses -1 or -1.0 to mean "not measured", and such
 * fields are omitted. Memory arrives as two Suppliers that are called inside run, so the readings
 * are taken when the task runs, not when it was queued. The bandwidth window and the max locate
 * bitrate are added only when the reporter's playInfo is marked preloaded.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import androidx.core.util.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.TrackerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;

public final class PlayStatsEventTask implements Runnable {
    public final PlayerReporter reporter;
    public final int action;
    public final long userPlayingTime;
    public final long userPlayingDuration;
    public final int firstPkgCost;
    public final int videoDownloadSpeed;
    public final int appTransferSpeed;
    public final int deviceTransferSpeed;
    /**
     * Each supplier is called exactly once in run. A supplier that returns null fails when its
     * result is unboxed to double.
     */
    public final Supplier<Double> processMemory;
    public final Supplier<Double> machineMemory;
    public final double processCpu;
    /**
     * The constructor always sets this to -1.0, so machine_cpu_payload is never written by this
     * task.
     */
    public final double machineCpu;
    public final double cpuTemperature;
    /**
     * This is sent only for preloaded plays, and then it is written even when it equals -1,
     * because it has no sentinel check.
     */
    public final int bandwidthWindow;
    public final int maxLocateBitrate;

    @Override
    public final void run() {
        PlayerReporter reporter = this.reporter;
        int action = this.action;
        long userPlayingTime = this.userPlayingTime;
        long userPlayingDuration = this.userPlayingDuration;
        int firstPkgCost = this.firstPkgCost;
        int videoDownloadSpeed = this.videoDownloadSpeed;
        int appTransferSpeed = this.appTransferSpeed;
        int deviceTransferSpeed = this.deviceTransferSpeed;
        Supplier<Double> processMemory = this.processMemory;
        Supplier<Double> machineMemory = this.machineMemory;
        double processCpu = this.processCpu;
        double machineCpu = this.machineCpu;
        double cpuTemperature = this.cpuTemperature;
        int bandwidthWindow = this.bandwidthWindow;
        int maxLocateBitrate = this.maxLocateBitrate;
        // This fills VodCommon.prefetchInfo from the URL cache before the object is serialised
        // into vod_common.
        reporter.updatePrefetchInfo();
        JsonObject element = new JsonObject();
        // action has no sentinel check and is written even when it is -1.
        element.addProperty("action", action);
        // A playing time of -1L is omitted. 0 is written, so a play that has not started still
        // reports zero.
        if (userPlayingTime != -1L) {
            element.addProperty("user_playing_time", userPlayingTime);
        }

        if (userPlayingDuration != -1L) {
            element.addProperty("user_playing_duration", userPlayingDuration);
        }

        JsonElement tree;
        VodCommon vodCommon = reporter.vodCommon;
        if (vodCommon != null) {
            tree = reporter.jsonParams.toJsonTree(vodCommon);
            element.add("vod_common", tree);
        }

        if (firstPkgCost != -1) {
            element.addProperty("first_pkg_cost", firstPkgCost);
        }

        if (videoDownloadSpeed != -1) {
            element.addProperty("video_download_speed", videoDownloadSpeed);
        }

        if (appTransferSpeed != -1) {
            element.addProperty("app_transfer_speed", appTransferSpeed);
        }

        if (deviceTransferSpeed != -1) {
            element.addProperty("device_transfer_speed", deviceTransferSpeed);
        }

        // The comparisons with -1.0 are exact: 12.5 is written as process_memory, while exactly
        // -1.0 leaves the key out.
        double processMemoryValue = processMemory.get();
        if (processMemoryValue != -1.0) {
            element.addProperty("process_memory", processMemoryValue);
        }

        double machineMemoryValue = machineMemory.get();
        if (machineMemoryValue != -1.0) {
            element.addProperty("machine_memory", machineMemoryValue);
        }

        // Like memory, CPU is sent only when it differs from -1.0. For example, 30.0 becomes
        // process_cpu_payload 30.0.
        if (processCpu != -1.0) {
            element.addProperty("process_cpu_payload", processCpu);
        }

        if (machineCpu != -1.0) {
            element.addProperty("machine_cpu_payload", machineCpu);
        }

        if (cpuTemperature != -1.0) {
            element.addProperty("cpu_temperature", cpuTemperature);
        }

        PlayInfo playInfo = reporter.playInfo;
        // A null playInfo counts as not preloaded, so both keys are left out.
        if (playInfo != null && playInfo.preloaded) {
            element.addProperty("bandwidth_window", bandwidthWindow);
            element.addProperty("max_locate_bitrate", maxLocateBitrate);
        }

        vodCommon = reporter.vodCommon;
        // The trace id is null when no VodCommon is set, and then vod_common is missing from the
        // payload too.
        String traceId = vodCommon != null ? vodCommon.traceId : null;
        TrackerUtils.addTrackingEvent(reporter.sequence, 10128, reporter.playInfo, reporter.state, traceId, element.toString());
    }

    /**
     * The parameter order differs from reportVideoPlayStatsEvent, which reorders its arguments
     * into this constructor. Machine CPU has no parameter.
     */
    public PlayStatsEventTask(PlayerReporter reporter, int action, long userPlayingTime, long userPlayingDuration,
            int firstPkgCost, int videoDownloadSpeed, int appTransferSpeed, int deviceTransferSpeed,
            Supplier<Double> processMemory, Supplier<Double> machineMemory, double processCpu, double cpuTemperature,
            int bandwidthWindow, int maxLocateBitrate) {
        this.reporter = reporter;
        this.action = action;
        this.userPlayingTime = userPlayingTime;
        this.userPlayingDuration = userPlayingDuration;
        this.firstPkgCost = firstPkgCost;
        this.videoDownloadSpeed = videoDownloadSpeed;
        this.appTransferSpeed = appTransferSpeed;
        this.deviceTransferSpeed = deviceTransferSpeed;
        this.processMemory = processMemory;
        this.machineMemory = machineMemory;
        this.processCpu = processCpu;
        machineCpu = -1.0;
        this.cpuTemperature = cpuTemperature;
        this.bandwidthWindow = bandwidthWindow;
        this.maxLocateBitrate = maxLocateBitrate;
    }
}
