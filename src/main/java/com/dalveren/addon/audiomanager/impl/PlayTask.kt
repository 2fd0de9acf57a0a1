/*
 * Runs one play request on the UI thread. It makes sure the shared player exists and stops
 * anything already playing. It then either reports that the audio is not downloaded yet or plays
 * the cached bytes. The repeat count chooses the repeat mode and which listener, if any, follows
 * the playback. Every throwable is swallowed, so a failure leaves the callback with no further
 * answer.
 */
package com.dalveren.addon.audiomanager.impl

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.dalveren.addon.audiomanager.AudioPlaybackCallback

internal class PlayTask(
    private val provider: AudioManagerProvider,
    private val context: Context,
    private val url: String,
    private val callback: AudioPlaybackCallback?,
    private val repeatCount: Int
) : Runnable {
    override fun run() {
        try {
            if (provider.player == null) {
                provider.player = ExoPlayer.Builder(context).build()
            }
            val player = provider.player!!
            if ((player as com.google.android.exoplayer2.BasePlayer).isPlaying) {
                (player as ExoPlayer).stop()
                provider.remainingRepeats = 0
                provider.loopForever = false
            }
            // Not yet downloaded: onStart is the only answer and nothing plays.
            if (provider.downloader.cache[url] == null) {
                callback?.onStart()
            } else {
                // The URI goes unused because CachedDataSourceFactory serves the bytes for url
                // whatever the media item names.
                val mediaItem = MediaItem.fromUri(Uri.EMPTY)
                // progressive media source that reads the downloaded bytes
                val extractorsFactory = com.google.android.exoplayer2.extractor.DefaultExtractorsFactory()
                val exoPlayer = player as ExoPlayer
                exoPlayer.setMediaSource(
                    ProgressiveMediaSource.Factory(CachedDataSourceFactory(provider, url), extractorsFactory)
                        .createMediaSource(mediaItem)
                )
                AudioManagerProvider.applyAudioAttributes(provider)
                provider.loopForever = repeatCount == -1
                // -1 loops until stop(); 0 plays once; any other value, including other negatives,
                // is a counted repeat.
                when (repeatCount) {
                    -1 -> {
                        exoPlayer.setRepeatMode(2)
                    }
                    0 -> {
                        if (provider.playerListener != null) {
                            exoPlayer.removeListener(provider.playerListener!!)
                            provider.playerListener = null
                        }
                        // With REPEAT_MODE_OFF the player reaches the ended state once, and
                        // PlaybackEndListener turns that into onStop.
                        provider.playerListener =
                            PlaybackEndListener(callback, player, provider)
                        exoPlayer.setRepeatMode(0)
                        exoPlayer.addListener(provider.playerListener!!)
                    }
                    else -> {
                        // A count of 3 plays the sound four times; a value such as -2 is already
                        // below zero, so the first discontinuity ends playback.
                        provider.remainingRepeats = repeatCount
                        exoPlayer.setRepeatMode(2)
                        // Remove the previous listener and attach a fresh one for this request, so
                        // only one is ever registered.
                        if (provider.playerListener != null) {
                            exoPlayer.removeListener(provider.playerListener!!)
                        }
                        provider.playerListener =
                                PlayCountListener(provider, callback)
                        exoPlayer.addListener(provider.playerListener!!)
                    }
                }
                // Playback starts on its own once prepare has buffered enough.
                exoPlayer.setPlayWhenReady(true)
                exoPlayer.prepare()
                // The played answer (onError in AudioPlaybackCallback's naming, which the React
                // module resolves as success) fires only on the cached path, after playback starts.
                callback?.onError()
            }
        } catch (t: Throwable) {
            // failures are deliberately ignored
        }
    }
}
