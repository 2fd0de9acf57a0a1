/*
 * Carries an error code to the JS onError handler as errNo, like BoundBoxErrorEvent. It is built
 * with a surface id as well as the view tag, but dispatch sends only the view tag.
 */
package com.ixbevo.scan.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class ErrorEvent(
    surfaceId: Int,
    viewTag: Int,
    val errorNo: Int
) : Event<ErrorEvent>(surfaceId, viewTag) {

    override fun getEventName() : String {
        return "onError"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val event = Arguments.createMap()
        event.putInt("errNo", errorNo)
        rctEventEmitter.receiveEvent(viewTag, eventName, event)
    }
}
