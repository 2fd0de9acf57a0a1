/*
 * Passes each tracking callback, with its arguments unchanged, to every registered listener in the
 * order they were added.
 */
package com.dalveren.utilities.trackingtest

object TrackingTestDispatcher : TrackingCallback {
    val listeners = ArrayList<TrackingCallback>()

    override fun onTrackEvent(bridgeName: String, eventName: String, code: Int, data: Any?) {
        listeners.forEach {
            it.onTrackEvent(bridgeName, eventName, code, data)
        }
    }
}
