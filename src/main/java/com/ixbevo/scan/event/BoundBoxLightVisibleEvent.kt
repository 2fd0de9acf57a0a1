/*
 * React Native view event that passes a visible flag to the JS onLightVisibleChanged handler of
 * the tagged view, as a map with the single key visible.
 */
package com.ixbevo.scan.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Built with only a view tag.
 */
class BoundBoxLightVisibleEvent(
    viewTag: Int,
    val visible: Boolean
) : Event<BoundBoxLightVisibleEvent>(viewTag) {

    override fun getEventName() : String {
        return "onLightVisibleChanged"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val event = Arguments.createMap()
        event.putBoolean("visible", visible)
        rctEventEmitter.receiveEvent(viewTag, eventName, event)
    }
}
