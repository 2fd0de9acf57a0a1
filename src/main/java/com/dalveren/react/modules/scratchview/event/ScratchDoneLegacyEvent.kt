/*
 * Sends the same empty onScratchDone event as ScratchDoneEvent. It builds on the Event and
 * Arguments classes from the other package imported here, but still dispatches through the
 * standard RCTEventEmitter.
 */
package com.dalveren.react.modules.scratchview.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class ScratchDoneLegacyEvent(viewTag: Int) : Event<ScratchDoneLegacyEvent>(viewTag) {
    override fun getEventName(): String = "onScratchDone"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val viewId = viewTag
        val event = Arguments.createMap()
        rctEventEmitter.receiveEvent(viewId, eventName, event)
    }
}
