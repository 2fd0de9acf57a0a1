/*
 * Carries a visible flag to the JS onLightVisibleChanged handler under the key visible. It is
 * built with a surface id and a view tag, but dispatch sends only the view tag.
 */
package com.ixbevo.scan.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class LightVisibleEvent(
    surfaceId: Int,
    viewTag: Int,
    val visible: Boolean
) : Event<ErrorEvent>(surfaceId, viewTag) {

    override fun getEventName() : String {
        return "onLightVisibleChanged"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val event = Arguments.createMap()
        event.putBoolean("visible", visible)
        rctEventEmitter.receiveEvent(viewTag, eventName, event)
    }
}
