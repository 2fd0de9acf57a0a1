/*
 * Reports the startup cost measured since the play click through the dispatcher's download-speed
 * report with a last argument of 1, then logs the cost in milliseconds.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class VideoLagTask implements Runnable {
    public final PlayerReporterState reporter;
    public final int lagDuration;
    public final String reason;

    @Override
    public final void run() {
        PlayerReporterState reporterState = this.reporter;
        int lagDuration = this.lagDuration;
        String reason = this.reason;
        // reason carries the server IP found by reportPlayProgress, or null. userPlayingTime is
        // read from the state when the task runs.
        reporterState.dispatcher.reportDownloadSpeed(reporterState.playerType, lagDuration, reporterState.urlResult, reporterState.isHitLocalCache(), reporterState.playIndex, reporterState.buildPlayInfo(), reporterState.userPlayingTime, reason, 1, reporterState.playerCommon.getPlayUrl());
        MmsLogger.logWithTag(reporterState.tag, "#reportVideoLagEvent lag " + lagDuration + "ms");
    }

    public VideoLagTask(PlayerReporterState reporter, int lagDuration, String reason) {
        this.reporter = reporter;
        this.lagDuration = lagDuration;
        this.reason = reason;
    }
}
