package com.dalveren.leego.dre.base.trace

import android.app.Activity

/**
 * Where DRETrackRecord sends the start and end points of its flame-graph spans, and from where it
 * learns the activity on top.
 */
interface IFlameGraphsTrack {
    fun start(activity: Activity, trackPoint: TrackPoint)

    fun end(activity: Activity, trackPoint: TrackPoint)

    val topActivity: Activity?
}
