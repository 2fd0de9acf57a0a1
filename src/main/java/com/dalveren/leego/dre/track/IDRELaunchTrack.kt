package com.dalveren.leego.dre.track

/**
 * Records the named steps of the engine's launch: a begin and an end per step name, with an
 * optional extra text ("" when none).
 */
interface IDRELaunchTrack {

    fun addTrackBegin(name: String, extra: String = "")

    fun addTrackEnd(name: String, extra: String = "")
}
