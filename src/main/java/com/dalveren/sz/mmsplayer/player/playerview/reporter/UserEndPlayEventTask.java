/*
 * Sends the end-of-play stream report with code 3 for a PlayerReporterState; reportUserEndPlay
 * posts this task. It first refreshes the shared memory and machine CPU readings so the report
 * carries current values. It then checks whether the URL hit the local cache and takes app and
 * download bandwidth from ExoPlayerManager's server info, or 0 when there is none. The report uses
 * the buffer, speed and bandwidth range that updateBandwidthInfo last stored. State fields are
 * read at run time, while the four timing values come from the constructor.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.MemoryMonitor;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class UserEndPlayEventTask implements Runnable {
    public final PlayerReporterState reporter;
    public final long playingTime;
    public final String reason;
    public final long firstFrameTime;
    public final long totalTime;

    @Override
    public final void run() {
        PlayerReporterState reporterState = this.reporter;
        long playingTime = this.playingTime;
        String reason = this.reason;
        long firstFrameTime = this.firstFrameTime;
        long totalTime = this.totalTime;
        // The samples are stored on the shared state before reporting, so later reports that read
        // them without sampling reuse these values.
        reporterState.processMemory = MemoryMonitor.getProcessMemory();
        reporterState.machineMemory = MemoryMonitor.getMachineMemory();
        reporterState.machineCpu = CpuMonitor.getMachineCpu();
        boolean isHitCache = reporterState.isHitLocalCache();
        UrlResult urlResult = reporterState.urlResult;
        ExoPlayerManager.ServerInfo serverInfo;
        long appBandwidth;
        long downloadBandwidth;
        // Both bandwidths are 0 when the URL is missing or ExoPlayerManager has no server info for
        // it.
        if (urlResult != null && urlResult.getUrl() != null
                && (serverInfo = ExoPlayerManager.getInstance().getServerInfo(reporterState.urlResult.getUrl())) != null) {
            appBandwidth = serverInfo.appBandwidth;
            downloadBandwidth = serverInfo.downloadBandwidth;
        } else {
            appBandwidth = 0L;
            downloadBandwidth = 0L;
        }

        // The slot after totalTime is fixed at -1L. The buffer and speed slots take the values
        // stored on the state, unlike in CancelPlayEventTask.
        reporterState.dispatcher.reportStreamInfo(reporterState.playerType, 3, reporterState.urlResult, isHitCache, reporterState.playIndex, reporterState.buildPlayInfo(), playingTime, reason, firstFrameTime, totalTime, -1L, reporterState.preloaded ? reporterState.bandwidthKey : reporterState.fallbackQuality, reporterState.startBuffer, reporterState.bufferTime, reporterState.speed, reporterState.processMemory,
                reporterState.processCpu, reporterState.machineMemory, reporterState.machineCpu, appBandwidth, downloadBandwidth, reporterState.locateInfo, reporterState.bandwidthMin, reporterState.bandwidthMax, reporterState.playerCommon.getPlayUrl());
        // The log line is written only after reportStreamInfo returns.
        MmsLogger.logWithTag(reporterState.tag, "#reportUserEndPlayEvent success");
    }

    public UserEndPlayEventTask(PlayerReporterState reporter, long playingTime, String reason, long firstFrameTime, long totalTime) {
        this.reporter = reporter;
        this.playingTime = playingTime;
        this.reason = reason;
        this.firstFrameTime = firstFrameTime;
        this.totalTime = totalTime;
    }
}
