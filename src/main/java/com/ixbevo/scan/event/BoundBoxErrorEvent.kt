/*
 * React Native view event that passes a numeric error code to the JS onError handler of the tagged
 * view, as a map with the single key errNo.
 */
package com.ixbevo.scan.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Built with only a view tag.
 */
class BoundBoxErrorEvent(
    viewTag: Int,
    val errorNo: Int
) : Event<BoundBoxErrorEvent>(viewTag) {

    override fun getEventName() : String {
        return "onError"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val event = Arguments.createMap()
        event.putInt("errNo", errorNo)
        rctEventEmitter.receiveEvent(viewTag, eventName, event)
    }
}
