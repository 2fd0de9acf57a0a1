/*
 * Counts finished loops of a repeating track and ends playback when the requested count is used
 * up. PlayTask attaches this listener with REPEAT_MODE_ALL and sets provider.remainingRepeats to
 * the count. Each automatic transition back to the start decrements that count unless
 * provider.loopForever is set. Every other callback has an empty body, so errors, state changes
 * and all other events leave the counter untouched.
 */
package com.dalveren.addon.audiomanager.impl

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.dalveren.addon.audiomanager.AudioPlaybackCallback

internal class PlayCountListener(
    private val provider: AudioManagerProvider,
    private val callback: AudioPlaybackCallback?
) : Player.Listener {
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        // Reason 0 is Player.DISCONTINUITY_REASON_AUTO_TRANSITION, the jump back to the start
        // after a loop ends, so seeks and other jumps do not decrement.
        if (reason == 0) {
            if (!provider.loopForever) {
                provider.remainingRepeats--
            }
        }
        // Checked on every discontinuity. With remainingRepeats at 2, the value goes 1, 0, -1
        // across three plays, so the sound is heard count plus one times before onStop fires and
        // stop() resets the shared state.
        if (provider.remainingRepeats < 0 && !provider.loopForever) {
            callback?.onStop()
            provider.stop()
        }
    }

    override fun onPlaybackStateChanged(state: Int) { }

    fun u() { }

    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) { }

    override fun onShuffleModeEnabledChanged(playing: Boolean) { }

    fun h() { }

    override fun onRepeatModeChanged(repeatMode: Int) { }

    /**
     * A playback error is not passed to the callback, so a failed counted loop ends without onStop
     * from this listener.
     */
    override fun onPlayerError(error: com.google.android.exoplayer2.PlaybackException) { }

    override fun onAvailableCommandsChanged(repeatMode: Player.Commands) { }

    override fun onPlayerErrorChanged(error: com.google.android.exoplayer2.PlaybackException?) { }

    override fun onRenderedFirstFrame() { }

    fun f() { }

    override fun onPlaybackParametersChanged(timeline: PlaybackParameters) { }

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
}
