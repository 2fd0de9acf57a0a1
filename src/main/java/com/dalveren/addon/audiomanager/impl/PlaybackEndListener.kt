/*
 * Reports the end of a single, non-repeating play. PlayTask registers this listener with
 * REPEAT_MODE_OFF when the repeat count is 0. When the player reaches the ended state, the
 * listener calls onStop once and unregisters the provider's current listener. It then clears the
 * shared field so the next request does not try to remove that listener again. Every other
 * Player.Listener callback has an empty body, so errors, position jumps and other state changes
 * pass without effect.
 */
package com.dalveren.addon.audiomanager.impl

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.dalveren.addon.audiomanager.AudioPlaybackCallback

internal class PlaybackEndListener(
    private val callback: AudioPlaybackCallback?,
    private val player: ExoPlayer,
    private val provider: AudioManagerProvider
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // State 4 is Player.STATE_ENDED, which with repeat off follows the end of the single play.
        if (state == 4) {
            callback?.onStop()
            (player as ExoPlayer).removeListener(provider.playerListener!!)
            // Cleared so that the next PlayTask, which checks for null, skips detaching a listener
            // that is already removed.
            provider.playerListener = null
        }
    }

    fun u() { }

    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) { }

    override fun onShuffleModeEnabledChanged(playing: Boolean) { }

    fun h() { }

    override fun onRepeatModeChanged(repeatMode: Int) { }

    /**
     * Errors do not reach the callback, so a failed single play ends without onStop.
     */
    override fun onPlayerError(error: com.google.android.exoplayer2.PlaybackException) { }

    override fun onAvailableCommandsChanged(repeatMode: Player.Commands) { }

    override fun onPlayerErrorChanged(error: com.google.android.exoplayer2.PlaybackException?) { }

    override fun onPlaybackParametersChanged(timeline: PlaybackParameters) { }

    /**
     * Position jumps are ignored here; loop counting happens in PlayCountListener.
     */
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) { }

    override fun onVideoSizeChanged(videoSize: com.google.android.exoplayer2.video.VideoSize) { }

    override fun onMediaMetadataChanged(b: MediaMetadata) { }

    override fun onCues(cueGroup: com.google.android.exoplayer2.text.CueGroup) { }

    override fun onDeviceInfoChanged(cueGroup: DeviceInfo) { }

    override fun onMetadata(metadata: Metadata) { }

    override fun onCues(list: List<com.google.android.exoplayer2.text.Cue>) { }

    override fun onLoadingChanged(b: Boolean) { }

    override fun onPlayWhenReadyChanged(playbackSuppressionReason: Boolean, playbackState: Int) { }

    override fun onIsPlayingChanged(playWhenReady: Boolean) { }

    override fun onPlaybackSuppressionReasonChanged(shuffleModeEnabled: Int) { }

    override fun onSurfaceSizeChanged(playbackSpeed: Int, skipBits: Int) { }

    override fun onVolumeChanged(oldParameters: Float) { }

    override fun onAudioSessionIdChanged(playlistMetadata: Int) { }

    override fun onTracksChanged(playerError: Tracks) { }

    override fun onMediaItemTransition(volume: MediaItem?, playWhenReadyChangeReason: Int) { }

    fun G(events: Player.Events?) { }

    override fun onIsLoadingChanged(isPlaying: Boolean) { }

    override fun onDeviceVolumeChanged(playbackState: Int, audioAttributes: Boolean) { }

    override fun onAudioAttributesChanged(audioAttributes: com.google.android.exoplayer2.audio.AudioAttributes) { }

    override fun onRenderedFirstFrame() { }

    fun f() { }
}
