/*
 * Exposes audio focus request and release to the instant-module runtime. Each promise resolves
 * true only when the system returns AUDIOFOCUS_REQUEST_GRANTED, and rejects only when no
 * AudioManager is available. On API 26 and later, requestAudioFocus builds one AudioFocusRequest
 * from the requested gain and caches it. releaseAudioFocus abandons that cached request, or builds
 * a fresh transient one if none exists yet. Older versions pass the shared listener directly, and
 * the platform uses it to match a request with its abandon call.
 */
package com.dalveren.leego.instantmodule

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREAudioManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

@InstantModuleComponent(DREAudioManagerModule.MODULE_NAME)
/**
 * instantModule: DREAudioManager
 */
class DREAudioManagerModule(context: InstantModuleContext?) : DREAudioManagerSpec(context) {
    /**
     * Built on the first API 26+ request and reused afterwards, so later requests keep the gain
     * type of the first one.
     */
    private var mAudioFocusRequest: AudioFocusRequest? = null

    companion object{
        const val MODULE_NAME = "DREAudioManager"
    }

    /**
     * The same instance is used for every request and abandon, so the pre-O abandonAudioFocus can
     * match the earlier request; focus changes are ignored.
     */
    private val mFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
        }

    override fun releaseAudioFocus(promise: DREPromise?) {
        val audioManager =
            coreContext?.context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager == null) {
            promise?.reject("releaseAudioFocus,audioManager is null", RuntimeException())
            return
        }

        // releaseAudioFocus means to abandon the AudioFocus gains
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When nothing has been requested yet, a transient-gain request that was never passed
            // to requestAudioFocus is built and abandoned.
            val audioFocusRequest = mAudioFocusRequest ?: AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            ).setAudioAttributes(
                android.media.AudioAttributes.Builder().setUsage(
                    android.media.AudioAttributes.USAGE_MEDIA
                ).setContentType(android.media.AudioAttributes.CONTENT_TYPE_MOVIE).build()
            ).setOnAudioFocusChangeListener(mFocusChangeListener).build()

            if (audioFocusRequest == null) {
                promise?.reject("releaseAudioFocus,audioFocusRequest is null", RuntimeException())
                return
            }
            audioManager.abandonAudioFocusRequest(audioFocusRequest)
        } else {
            audioManager.abandonAudioFocus(mFocusChangeListener)
        }
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            promise?.resolve(true)
        } else {
            promise?.resolve(false)
        }
    }

    override fun requestAudioFocus(gainType: Double?, promise: DREPromise?) {
        val audioManager =
            coreContext?.context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager == null) {
            promise?.reject("requestAudioFocus,audioManager is null", RuntimeException())
            return
        }

        val audioFocus = getFocusGain(gainType)
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // audioFocus only matters when no request is cached; apply stores the new request so a
            // later release abandons that same object.
            val audioFocusRequest = mAudioFocusRequest
                ?: AudioFocusRequest.Builder(audioFocus).setAudioAttributes(
                    android.media.AudioAttributes.Builder().setUsage(
                        android.media.AudioAttributes.USAGE_MEDIA
                    ).setContentType(android.media.AudioAttributes.CONTENT_TYPE_MOVIE).build()
                ).setOnAudioFocusChangeListener(mFocusChangeListener).build().apply {
                    mAudioFocusRequest = this
                }
            if (audioFocusRequest == null) {
                promise?.reject("releaseAudioFocus,audioFocusRequest is null", RuntimeException())
                return
            }
            audioManager.requestAudioFocus(audioFocusRequest)
        } else {
            audioManager.requestAudioFocus(
                mFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                audioFocus
            )
        }
        // Any result other than granted, including failure, resolves false rather than rejecting.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            promise?.resolve(true)
        } else {
            promise?.resolve(false)
        }
    }

    /**
     * Exactly 1.0 maps to AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK; null or any other value, e.g. 2.0,
     * maps to AUDIOFOCUS_GAIN_TRANSIENT.
     */
    private fun getFocusGain(gainType: Double?): Int {
        return if (gainType == null) {
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        } else {
            when (gainType) {
                1.0 -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                else -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            }
        }
    }
}
