/*
 * Plays downloaded audio through one lazily created ExoPlayer. It also holds the repeat state and
 * the listener that PlayTask, PlayCountListener and PlaybackEndListener read and change.
 * addListener starts a download, and a later play posts a PlayTask that plays the cached bytes for
 * that url. Both play and stop run on the UI thread, where the player is built and must then be
 * used.
 */
package com.dalveren.addon.audiomanager.impl

import android.content.Context
import android.content.ContextWrapper
import android.media.AudioManager
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.dalveren.addon.audiomanager.AudioEventListener
import com.dalveren.addon.audiomanager.AudioPlaybackCallback
import com.dalveren.addon.audiomanager.AudioPlayer

class AudioManagerProvider(val downloader: AudioDownloader) : AudioPlayer {
    /**
     * Null until the first PlayTask runs; stop and applyAudioAttributes skip the player while it
     * is null.
     */
    var player: ExoPlayer? = null

    /**
     * Loops left for a counted repeat; PlayCountListener decrements it and stops playback once it
     * drops below zero.
     */
    var remainingRepeats = 0
    var loopForever = false
    /**
     * The single listener that PlayTask attached most recently, kept so that the next request or
     * stop can detach it.
     */
    var playerListener: Player.Listener? = null

    companion object {
        fun applyAudioAttributes(provider: AudioManagerProvider) {
            // Music content for media use, any app may capture it; audio focus is not handled.
            val attr = com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                .setContentType(2).setFlags(0).setUsage(1).setAllowedCapturePolicy(1).setSpatializationBehavior(0)
                .build()
            provider.player?.let {
                val builder: ExoPlayer = it as ExoPlayer
                builder.setAudioAttributes(attr, false)
            }
        }
    }

    override fun addListener(url: String, callback: AudioEventListener) {
        try {
            downloader.download(url, callback)
        } catch (e: Exception) {
            // A download that throws synchronously is answered with onPlaybackStarted for the same
            // url.
            callback.onPlaybackStarted(url)
        }
    }

    override fun setOutputToSpeaker(context: ContextWrapper, speaker: Boolean) {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .isSpeakerphoneOn = speaker
    }

    override fun play(
        context: ContextWrapper,
        url: String,
        repeatCount: Int,
        callback: AudioPlaybackCallback?
    ) {
        UiThreadUtil.runOnUiThread(PlayTask(this, context, url, callback, repeatCount))
    }

    override fun stop() {
        UiThreadUtil.runOnUiThread {
            try {
                loopForever = false
                remainingRepeats = 0
                player?.let { (it as ExoPlayer).stop() }
                player?.let { (it as ExoPlayer).removeListener(playerListener!!) }
            } catch (t: Throwable) {
                // failures are deliberately ignored
            }
        }
    }
}
