/*
 * Connects ExoPlayer events to an owning AudioFilePlayer. Reaching the ended state, or any player
 * error, ends playback through the owner. Errors judged network-related also pass their code to
 * the owner's error listener; other errors are only logged. When loading stops while the player is
 * ready, the time since the owner's startTime is reported as the download duration, and all other
 * callbacks do nothing.
 */
package com.dalveren.app.moneyvoice.audio;

import text.LogHelper;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PlayerEventListener implements Player.Listener {
    public final AudioFilePlayer owner;
    /**
     * Used only to read the playback state when loading changes.
     */
    public final ExoPlayer player;

    public PlayerEventListener(AudioFilePlayer audioFilePlayer, ExoPlayer player2) {
        this.owner = audioFilePlayer;
        this.player = player2;
    }

    /**
     * The callbacks from here down to onCues(List) are empty; only state, error and loading events
     * reach the owner.
     */
    @Override
    public void onCues(com.google.android.exoplayer2.text.CueGroup cues) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onLoadingChanged(boolean enabled) {
    }

    public void G(Player.Events commands) {
    }

    @Override
    public void onDeviceVolumeChanged(int reason, boolean enabled) {
    }

    @Override
    public void onRepeatModeChanged(int reason) {
    }

    @Override
    public void onAudioAttributesChanged(com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
    }

    @Override
    public void onPlayerStateChanged(boolean enabled, int value) {
    }

    @Override
    public void onPlayerErrorChanged(com.google.android.exoplayer2.PlaybackException error) {
    }

    @Override
    public void onIsPlayingChanged(boolean enabled) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands events) {
    }

    @Override
    public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public void f() {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    public void h() {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean enabled, int value) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onAudioSessionIdChanged(int value) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    public void u() {
    }

    @Override
    public void onCues(List list) {
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // 4 is ExoPlayer's STATE_ENDED, reached when the media finishes playing.
        if (playbackState == 4) {
            this.owner.onPlayEnd();
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlayerError(@NotNull com.google.android.exoplayer2.PlaybackException playbackException) {
        // Codes 2001-2004, 3003 and unreachable host or timeout causes count as network errors
        boolean isNetworkError = true;
        // Subtracting 2001 maps codes 2001 to 2004 onto 0 to 3, so 2002 gives 1 and stays a
        // network error. 2005 gives 4 and 2000 gives -1, so those count only if the cause is an
        // unknown host or a timeout.
        if (((playbackException.errorCode - 2001) < 0 || (playbackException.errorCode - 2001) > 3) && !(playbackException.getCause() instanceof UnknownHostException) && !(playbackException.getCause() instanceof SocketTimeoutException) && playbackException.errorCode != 3003) {
            isNetworkError = false;
        }
        // Network errors end playback first, so the completion listener runs and the player is
        // released before the error listener gets the code.
        if (isNetworkError) {
            LogHelper.logErrorWithCause(this.owner.tag, "Network error", playbackException);
            this.owner.onPlayEnd();
            AudioFilePlayer.OnErrorListener onErrorListener = this.owner.errorListener;
            if (onErrorListener != null) {
                onErrorListener.onError(String.valueOf(playbackException.errorCode));
                return;
            }
            return;
        }
        // Other errors only end playback, so the completion listener is called but the error
        // listener is not.
        LogHelper.logErrorWithCause(this.owner.tag, "onPlayerError", playbackException);
        this.owner.onPlayEnd();
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onIsLoadingChanged(boolean isLoading) {
        // 3 is STATE_READY. Loading that stops while the player can play is taken as the download
        // being finished.
        if (!isLoading && this.player.getPlaybackState() == 3) {
            // For example, startTime t and a current time of t + 450 give 450 ms.
            long currentTimeMillis = System.currentTimeMillis() - this.owner.startTime;
            LogHelper.logInfo(this.owner.tag, "Audio file download completed in " + currentTimeMillis + " ms");
            AudioFilePlayer.OnDurationListener onDurationListener = this.owner.progressListener;
            if (onDurationListener != null) {
                onDurationListener.onDownloaded(currentTimeMillis);
            }
        }
    }
}
