/*
 * Reports the first frame of the current play through the state's dispatcher, then logs the
 * startup cost as the first frame time minus the click time. onPlayWhenReady posts this task with
 * a timestamp taken at the moment of the click.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class FirstFrameEventTask implements Runnable {
    public final PlayerReporterState reporter;
    public final long firstFrameTime;

    @Override
    public final void run() {
        PlayerReporterState reporterState = this.reporter;
        long firstFrameTime = this.firstFrameTime;
        // The flag after the cache check is true when the click time and the first pull time
        // differ by more than 50 ms in either direction. For example, click 1200 and pull 1100
        // differ by 100, so the flag is true.
        reporterState.dispatcher.reportFirstFrame(reporterState.playerType, reporterState.urlResult, reporterState.clickPlayTime, firstFrameTime, reporterState.isHitLocalCache(), Math.abs(reporterState.clickPlayTime - reporterState.firstPullTime) > 50L, reporterState.playIndex, reporterState.buildPlayInfo(), reporterState.playerCommon.getPlayUrl(), reporterState.renderType);
        MmsLogger.logWithTag(reporterState.tag, "#reportVideoFirstFrameEvent time:" + (firstFrameTime - reporterState.clickPlayTime) + " (mClickPlayTime - firstPullTime):" + (reporterState.clickPlayTime - reporterState.firstPullTime));
    }

    public FirstFrameEventTask(PlayerReporterState reporter, long firstFrameTime) {
        this.reporter = reporter;
        this.firstFrameTime = firstFrameTime;
    }
}
