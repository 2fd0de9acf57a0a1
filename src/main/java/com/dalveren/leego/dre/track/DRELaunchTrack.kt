/*
 * Forwards launch-trace begin and end marks to an injected IDRELaunchTrack, dropping them when
 * disabled or when isRecording is false.
 */
package com.dalveren.leego.dre.track

object DRELaunchTrack : IDRELaunchTrack {
    const val TYPE = "DRE"

    private var trackImpl: IDRELaunchTrack? = null

    var isRecording = true

    private var enable = true

    fun init(trackImpl: IDRELaunchTrack, enable: Boolean) {
        // With enable false the new implementation is not stored, and every mark is dropped even
        // if an earlier one was kept.
        this.enable = enable
        if (enable) {
            this.trackImpl = trackImpl
        }
    }

    override fun addTrackBegin(name: String, extra: String) {
        if (enable && isRecording) {
            trackImpl?.addTrackBegin(name, extra)
        }
    }

    override fun addTrackEnd(name: String, extra: String) {
        if (enable && isRecording) {
            trackImpl?.addTrackEnd(name, extra)
        }
    }
}
