package com.dalveren.app.moneyvoice.backup

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.audio.d
import com.google.android.exoplayer2.b2
import com.google.android.exoplayer2.c1
import com.google.android.exoplayer2.e
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.n
import com.google.android.exoplayer2.n0
import com.google.android.exoplayer2.n1
import com.google.android.exoplayer2.o1
import com.google.android.exoplayer2.p
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.text.c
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
    var player: n0? = null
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
                val player = p.b(context).a()

                player.l.a(object : o1.c {
                    override fun a0(state: Int) {
                        when (state) {
                            // ready: start playback
                            3 -> (player as p as e).a()
                            // ended: continue with the next entry after a delay
                            4 -> mainHandler.postDelayed({
                                currentIndex++
                                playNext()
                            }, entry.delayMillis.toLong())
                        }
                    }

                    override fun L(error: PlaybackException) {
                        LogHelper.logErrorWithCause(TAG, "ExoPlayer error", error)
                        // A failing entry is skipped, and the sequence continues with the next
                        // one.
                        currentIndex++
                        playNext()
                    }

                    override fun I(state: Int, playWhenReady: Boolean) {}
                    override fun t(metadata: Metadata) {}
                    override fun F(isLoading: Boolean) {}
                    override fun h() {}
                    override fun i0(timeline: b2) {}
                    override fun o0(mediaItem: MediaItem?, reason: Int) {}
                    override fun n0(repeatMode: Int) {}
                    override fun h0(trackGroups: n1) {}
                    override fun u() {}
                    override fun v(cues: List<*>?) {}
                    override fun b(videoSize: com.google.android.exoplayer2.video.o) {}
                    override fun m0(volume: Float) {}
                    override fun O(audioAttributes: d) {}
                    override fun b0(mediaMetadata: n) {}
                    override fun P(state: Int, playWhenReady: Boolean) {}
                    override fun J(shuffle: Int) {}
                    override fun n() {}
                    override fun W(playbackParameters: Int) {}
                    override fun g0(width: Int, height: Int) {}
                    override fun Y(timeout: o1.a) {}
                    override fun c0(reason: Int, oldPosition: o1.d, newPosition: o1.d) {}
                    override fun G(reason: o1.b) {}
                    override fun A(context: c?) {}
                    override fun Q(position: PlaybackException?) {}
                    override fun j0(isPlaying: Boolean) {}
                    override fun c(error: Boolean) {}
                    override fun l0(state: Int, enabled: Boolean) {}
                    override fun f() {}
                    override fun E(audioAttributes: c1?) {}
                    override fun V(volume: Boolean) {}
                })

                this.player = player
            }

            val fmt: String = String.format(entry.format, entry.value)
            LogHelper.logInfo(TAG, "play voice, ${entry.name}:$fmt start")

            // Create MediaSource
            player?.let {
                val mediaItem = MediaItem.fromUri("asset:///$fmt")
                val mediaItems = Collections.singletonList(mediaItem)

                it.o0()
                val mediaSources = ArrayList<MediaSource>()
                for (i in mediaItems.indices) {
                    mediaSources.add(it.q.c(mediaItems[i]))
                }
                it.c0(mediaSources, true)
                it.t()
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
            it.i0()
            it.Y()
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
