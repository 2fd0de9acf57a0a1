/*
 * Reports a lag duration measured by reportPlayProgress through the state's dispatcher, as a
 * download-speed report whose last argument is 0.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

public final class VideoLagDurationTask implements Runnable {
    public final PlayerReporterState reporter;
    public final long lagDuration;
    public final String reason;

    @Override
    public final void run() {
        PlayerReporterState reporterState = this.reporter;
        long lagDuration = this.lagDuration;
        String reason = this.reason;
        // The long duration is narrowed to int. The reason is the server IP, or null when there
        // was no server info.
        reporterState.dispatcher.reportDownloadSpeed(reporterState.playerType, (int) lagDuration, reporterState.urlResult, reporterState.isHitLocalCache(), reporterState.playIndex, reporterState.buildPlayInfo(), reporterState.userPlayingTime, reason, 0, reporterState.playerCommon.getPlayUrl());
    }

    public VideoLagDurationTask(PlayerReporterState reporter, long lagDuration, String reason) {
        this.reporter = reporter;
        this.lagDuration = lagDuration;
        this.reason = reason;
    }
}
