package com.dalveren.sz.mmsplayer.player.exoplayer;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsplayer.player.common.PlayerControl;
import com.dalveren.sz.mmsplayer.player.common.PlayerReporter;
import com.dalveren.video_player.player.listeners.ProgressTracker;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * The analytics listener ExoPlayerDelegate adds to its player: the bandwidth estimate goes to the
 * network speed the reporter keeps, and the playback speed and video size to the delegate's
 * progress tracker (getReporterData reads them there).
 */
public final class PlayerAnalyticsListener implements AnalyticsListener {
    public final ExoPlayerDelegate delegate;
    public final PlayerControl.EmptyPlayerListener statusListener;

    public PlayerAnalyticsListener(ExoPlayerDelegate delegate, PlayerControl.EmptyPlayerListener statusListener) {
        this.delegate = delegate;
        this.statusListener = statusListener;
    }

    @Override
    public void onBandwidthEstimate(@NonNull EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        PlayerReporter.PlayerListener.updateSpeed(bitrateEstimate);
    }

    @Override
    public void onPlaybackParametersChanged(@NonNull EventTime eventTime, @NonNull PlaybackParameters playbackParameters) {
        ProgressTracker tracker = delegate.progressTracker;
        if (tracker != null) {
            tracker.playbackSpeed = playbackParameters.speed;
        }
    }

    @Override
    public void onVideoSizeChanged(@NonNull EventTime eventTime, @NonNull VideoSize videoSize) {
        ProgressTracker tracker = delegate.progressTracker;
        if (tracker != null) {
            tracker.width = videoSize.width;
            tracker.height = videoSize.height;
        }
    }
}
