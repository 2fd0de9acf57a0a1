/*
 * Sends a stream report with code 8 for the play segment between the given start and end times.
 * First it refreshes the shared memory and machine CPU readings on PlayerReporterState. App and
 * download bandwidth come from ExoPlayerManager's server info for the current URL, or are 0 for
 * both when there is no URL or no server info. The playing duration, video id, user playing time,
 * buffer, speed and bandwidth range are all read from the state when run executes.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.MemoryMonitor;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

public final class PlayStatsUpdateTask implements Runnable {
    public final PlayerReporterState reporter;
    public final long startTime;
    public final long endTime;

    public PlayStatsUpdateTask(PlayerReporterState reporter, long startTime, long endTime) {
        this.reporter = reporter;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        PlayerReporterState reporterState = this.reporter;
        long startTime = this.startTime;
        long endTime = this.endTime;
        // The fresh samples are written to the shared state before the report, so the report and
        // any later reader see the same values.
        reporterState.processMemory = MemoryMonitor.getProcessMemory();
        reporterState.machineMemory = MemoryMonitor.getMachineMemory();
        reporterState.machineCpu = CpuMonitor.getMachineCpu();
        UrlResult urlResult = reporterState.urlResult;
        ExoPlayerManager.ServerInfo serverInfo;
        long appBandwidth;
        long downloadBandwidth;
        if (urlResult != null && urlResult.getUrl() != null
                && (serverInfo = ExoPlayerManager.getInstance().getServerInfo(reporterState.urlResult.getUrl())) != null) {
            appBandwidth = serverInfo.appBandwidth;
            downloadBandwidth = serverInfo.downloadBandwidth;
        } else {
            appBandwidth = 0L;
            downloadBandwidth = 0L;
        }

        // startTime and endTime go in the slots where other stream reports put the first frame
        // time and -1L. startBuffer and bufferTime are the values updateBandwidthInfo last stored,
        // already in units divided by 1000.
        reporterState.dispatcher.reportStreamInfo(reporterState.playerType, 8, reporterState.urlResult, reporterState.isHitLocalCache(), reporterState.playIndex, reporterState.buildPlayInfo(), reporterState.playingDuration, reporterState.playingVideoId, startTime, reporterState.userPlayingTime, endTime, reporterState.preloaded ? reporterState.bandwidthKey : reporterState.fallbackQuality, reporterState.startBuffer, reporterState.bufferTime, reporterState.speed,
                reporterState.processMemory, reporterState.processCpu, reporterState.machineMemory, reporterState.machineCpu, appBandwidth, downloadBandwidth, reporterState.locateInfo, reporterState.bandwidthMin, reporterState.bandwidthMax, reporterState.playerCommon.getPlayUrl());
    }
}
