package com.dalveren.app.moneyvoice.backup

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.BasePlayer
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.text.CueGroup
import com.dalveren.app.moneyvoice.backup.model.MoneyVoiceEntry
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import text.LogHelper

/**
 * Plays items one at a time from app assets. Each entry ends, waits its delayMillis on the main
 * thread, and then the next starts; past the last entry the listener is notified.
 */
class BackupVoicePlayer(builder: Builder) {

    interface OnPlaybackEndListener {
        fun onPlaybackEnd()
    }

    companion object {
        private const val TAG = "BackupVoicePlayer"
    }

    /**
     * Held weakly so the player never keeps the context alive; once the context is collected,
     * playback stops.
     */
    val contextRef = WeakReference(builder.context)
    var player: ExoPlayer? = null
    val language: String = builder.language
    val priority: Int = builder.volume
    var listener: OnPlaybackEndListener? = builder.listener
    val tag: String? = builder.tag
    val prefix: String = builder.format
    val maxRetries: Int = builder.maxRetries
    var items: List<MoneyVoiceEntry> = emptyList()
    var currentIndex: Int = 0

    val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun playNext() {
        // Also reached straight away for an empty list. release() then clears items and resets the
        // index.
        if (currentIndex >= items.size) {
            LogHelper.logInfo(TAG, "backup onPlayEnd")
            listener?.onPlaybackEnd()
            release()
            return
        }

        val context = contextRef.get()
        // Only the player is dropped here; items and currentIndex stay, and the listener is not
        // called.
        if(context == null) {
            LogHelper.logError(TAG, "Context is null, stopping playback")
            releasePlayer()
            return
        }

        val entry = items[currentIndex]

        try {
            if(player == null) {
                // Built once and reused for later entries, so the listener is attached only once.
                val player = ExoPlayer.Builder(context).build()

                player.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            // ready: start playback
                            3 -> (player as ExoPlayer as BasePlayer).play()
                            // ended: continue with the next entry after a delay
                            4 -> mainHandler.postDelayed({
                                currentIndex++
                                playNext()
                            }, entry.delayMillis.toLong())
                        }
                    }

                    override fun onPlayerError(error: com.google.android.exoplayer2.PlaybackException) {
                        LogHelper.logErrorWithCause(TAG, "ExoPlayer error", error)
                        // A failing entry is skipped, and the sequence continues with the next
                        // one.
                        currentIndex++
                        playNext()
                    }

                    override fun onDeviceVolumeChanged(state: Int, playWhenReady: Boolean) {}
                    override fun onMetadata(metadata: Metadata) {}
                    override fun onLoadingChanged(isLoading: Boolean) {}
                    fun h() {}
                    override fun onTracksChanged(timeline: Tracks) {}
                    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
                    override fun onAudioSessionIdChanged(repeatMode: Int) {}
                    override fun onPlaybackParametersChanged(trackGroups: PlaybackParameters) {}
                    fun u() {}
                    override fun onCues(cues: List<com.google.android.exoplayer2.text.Cue>) {}
                    override fun onVideoSizeChanged(videoSize: com.google.android.exoplayer2.video.VideoSize) {}
                    override fun onVolumeChanged(volume: Float) {}
                    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
                    override fun onDeviceInfoChanged(mediaMetadata: DeviceInfo) {}
                    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {}
                    override fun onRepeatModeChanged(shuffle: Int) {}
                    override fun onRenderedFirstFrame() {}
                    override fun onPlaybackSuppressionReasonChanged(playbackParameters: Int) {}
                    override fun onSurfaceSizeChanged(width: Int, height: Int) {}
                    override fun onAvailableCommandsChanged(timeout: Player.Commands) {}
                    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}
                    fun G(reason: Player.Events) {}
                    override fun onCues(context: CueGroup) {}
                    override fun onPlayerErrorChanged(position: com.google.android.exoplayer2.PlaybackException?) {}
                    override fun onIsLoadingChanged(isPlaying: Boolean) {}
                    override fun onShuffleModeEnabledChanged(error: Boolean) {}
                    override fun onPlayWhenReadyChanged(enabled: Boolean, state: Int) {}
                    fun f() {}
                    override fun onMediaMetadataChanged(audioAttributes: MediaMetadata) {}
                    override fun onIsPlayingChanged(volume: Boolean) {}
                })

                this.player = player
            }

            val fmt: String = String.format(entry.format, entry.value)
            LogHelper.logInfo(TAG, "play voice, ${entry.name}:$fmt start")

            // Create MediaSource
            player?.let {
                val mediaItem = MediaItem.fromUri("asset:///$fmt")
                val mediaItems = Collections.singletonList(mediaItem)
                it.setMediaItems(mediaItems, true)
                it.prepare()
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithCause(TAG, "Failed to play audio", e)
            // Any setup failure skips this entry instead of stopping the whole sequence.
            currentIndex++
            playNext()
        }
    }

    /**
     * Keeps the listener and settings, so the same instance can be given new items and started
     * again.
     */
    fun release() {
        LogHelper.logInfo(TAG, "backup release")
        releasePlayer()
        items = emptyList()
        currentIndex = 0
    }

    fun releasePlayer() {
        LogHelper.logInfo(TAG, "backup releaseExoPlayer")
        player?.let {
            it.stop()
            it.release()
        }
        // Cleared so the next playNext call builds a fresh player and listener.
        player = null
    }

    /**
     * Defaults apply when unset; volume is stored as priority and format as prefix.
     */
    class Builder {
        var context: Context? = null
        var language: String = "en"
        var volume: Int = 100
        var listener: OnPlaybackEndListener? = null
        var tag: String? = null
        var format: String = ""
        var maxRetries: Int = 0
    }
}
