/*
 * Sends the two reports for a cancelled play, both built from a PlayerReporterState. run first
 * reports an error with code 7 through the state's dispatcher. It then refreshes the state's
 * process memory, machine memory and machine CPU readings and looks up the server bandwidth for
 * the current URL. Next it sends a stream report with the same code 7, and finally logs. The
 * constructor only captures the timing arguments. Every other value is read from the shared state
 * when run executes, so it reflects that moment, not the time the task was built.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.MemoryMonitor;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class CancelPlayEventTask implements Runnable {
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
        // The cache check is stored here and reused for the stream report. The error report calls
        // isHitLocalCache again, but for the same URL that second call is answered from the
        // hitCache memo.
        boolean isHitCache = reporterState.isHitLocalCache();
        // The quality argument is bandwidthKey for a preloaded play and fallbackQuality otherwise.
        // The fixed 0 and null take the slots that would otherwise carry error details.
        reporterState.dispatcher.reportError(reporterState.playerType, 7, reporterState.urlResult, 0, null, reporterState.isHitLocalCache(), reporterState.playIndex, reporterState.buildPlayInfo(), reporterState.preloaded ? reporterState.bandwidthKey : reporterState.fallbackQuality, reporterState.locateInfo, reporterState.bandwidthMin, reporterState.bandwidthMax, reporterState.playerCommon.getPlayUrl());
        reporterState.processMemory = MemoryMonitor.getProcessMemory();
        reporterState.machineMemory = MemoryMonitor.getMachineMemory();
        reporterState.machineCpu = CpuMonitor.getMachineCpu();
        UrlResult urlResult = reporterState.urlResult;
        ExoPlayerManager.ServerInfo serverInfo;
        long appBandwidth;
        long downloadBandwidth;
        // Both bandwidths fall back to 0 when there is no URL or ExoPlayerManager has no server
        // info for it, so the report always carries numbers.
        if (urlResult != null && urlResult.getUrl() != null
                && (serverInfo = ExoPlayerManager.getInstance().getServerInfo(reporterState.urlResult.getUrl())) != null) {
            appBandwidth = serverInfo.appBandwidth;
            downloadBandwidth = serverInfo.downloadBandwidth;
        } else {
            appBandwidth = 0L;
            downloadBandwidth = 0L;
        }

        // Unlike UserEndPlayEventTask, this report sends -1, -1 and -1.0F in the buffer and speed
        // slots instead of the values stored on the state. The slot after totalTime is fixed at
        // -1L in both.
        reporterState.dispatcher.reportStreamInfo(reporterState.playerType, 7, reporterState.urlResult, isHitCache, reporterState.playIndex, reporterState.buildPlayInfo(), playingTime, reason, firstFrameTime, totalTime, -1L, reporterState.preloaded ? reporterState.bandwidthKey : reporterState.fallbackQuality, -1, -1, -1.0F, reporterState.processMemory, reporterState.processCpu,
                reporterState.machineMemory, reporterState.machineCpu, appBandwidth, downloadBandwidth, reporterState.locateInfo, reporterState.bandwidthMin, reporterState.bandwidthMax, reporterState.playerCommon.getPlayUrl());
        MmsLogger.logWithTag(reporterState.tag, "#reportVideoPlayEvent cancel");
    }

    public CancelPlayEventTask(PlayerReporterState reporter, long playingTime, String reason, long firstFrameTime, long totalTime) {
        this.reporter = reporter;
        this.playingTime = playingTime;
        this.reason = reason;
        this.firstFrameTime = firstFrameTime;
        this.totalTime = totalTime;
    }
}
