package com.dalveren.leego.comp.live.wrapper.abs

import android.widget.FrameLayout
import com.dalveren.leego.comp.live.utils.DREViewContext

/**
 * The live video view when no live player is plugged in: it keeps the settings the page gives it
 * (live id, source, mute, error codes) and its play state, and shows no video.
 */
open class EmptyVideoView(val viewContext: DREViewContext) : FrameLayout(viewContext.context) {
    var currentLiveId: String? = null
        private set
    var streamSource: String? = null
        private set
    var muteOn: Boolean = true
        private set
    var currentErrorCodes: String? = null
        private set
    var isPlaying: Boolean = false
        private set

    open fun setLiveId(liveId: String?) {
        currentLiveId = liveId
    }

    /** The source is the JSON text of the stream (biz, scene, room, session, url, type). */
    open fun setSource(source: String) {
        streamSource = source
    }

    open fun setMuted(muted: Boolean) {
        muteOn = muted
    }

    open fun setErrorCodes(errorCodes: String) {
        currentErrorCodes = errorCodes
    }

    open fun play() {
        isPlaying = true
    }

    open fun pause() {
        isPlaying = false
    }

    /** Stops playing and forgets the source; the view can be given a new one. */
    open fun destroy() {
        isPlaying = false
        streamSource = null
    }
}
