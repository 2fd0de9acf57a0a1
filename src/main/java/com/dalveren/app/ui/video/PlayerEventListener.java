/*
 * Forwards ExoPlayer events to a VideoViewerView. Two callbacks do work: onPlayWhenReadyChanged
 * copies the player's play-when-ready flag into view.playing, and onPlaybackStateChanged shows the
 * duration once the player is ready and, when playback ends, tells the view's listener through
 * onEnded, but only while view.playing is set. The end notification therefore depends on the
 * earlier flag updates from the same player.
 */
package com.dalveren.app.ui.video;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.dalveren.app.util.TimeFormatUtil;

import java.util.List;

/**
 * Only a0 and l0 act on the view; every other callback is required by Player.Listener and left empty.
 */
public final class PlayerEventListener implements Player.Listener {

    /**
     * The viewer this listener reads and writes; its exoPlayer and lengthView must be set before
     * playback state changes arrive, or onPlaybackStateChanged fails.
     */
    public final VideoViewerView view;

    public PlayerEventListener(VideoViewerView view) {
        this.view = view;
    }

    @Override
    public final void onCues(com.google.android.exoplayer2.text.CueGroup cueGroup) {
        
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata timeline) {

    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {

    }

    public final void G(Player.Events events) {

    }

    @Override
    public final void onDeviceVolumeChanged(int state, boolean playWhenReady) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public final void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {

    }

    @Override
    public final void onAudioAttributesChanged(com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {

    }

    @Override
    public final void onPlayerStateChanged(boolean trackSelectionParametersChanged, int availableCommands) {

    }

    @Override
    public final void onPlayerErrorChanged(com.google.android.exoplayer2.PlaybackException error) {

    }

    @Override
    public final void onIsPlayingChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {

    }


    @Override
    public final void onAvailableCommandsChanged(Player.Commands eventTime) {

    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // State 3 is Player.STATE_READY, when the duration is known; for example a 95000 ms
        // duration is formatted by TimeFormatUtil and shown in lengthView.
        if (state == 3) {
            long duration = view.exoPlayer.getDuration();
            view.lengthView.setText(TimeFormatUtil.formatDuration(duration));
        } else if (state == 4 && view.exoPlayer.getCurrentPosition() != 0L) {
            // playing is set only by onPlayWhenReadyChanged, so onEnded fires only if
            // play-when-ready was true at the end; a null listener drops the event.
            if (view.playing) {
                if (view.listener != null) {
                    view.listener.onEnded();
                }
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize size) {

    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo mediaItem) {

    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean isPlaying) {

    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }


    public final void f() {

    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {

    }

    public final void h() {

    }

    @Override
    public final void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

    }

    @Override
    public final void onTracksChanged(Tracks trackGroups) {

    }

    @Override
    public final void onIsLoadingChanged(boolean isPlaying) {

    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int playerState) {
        // The only place in this class that sets view.playing, which the STATE_ENDED branch above
        // reads.
        view.playing = playWhenReady;
    }

    @Override
    public final void onVolumeChanged(float volume) {

    }

    @Override
    public final void onRenderedFirstFrame() {

    }

    @Override
    public final void onAudioSessionIdChanged(int playbackState) {
        
    }

    @Override
    public final void onMediaItemTransition(MediaItem timeline, int reason) {

    }

    @Override
    public final void onMetadata(Metadata metadata) {

    }

    public final void u() {

    }

    @Override
    public final void onCues(List cues) {

    }
}
