/*
 * Reports a finished load for one view tag to JavaScript as an "onComplete" event with an empty
 * payload, under the same name that getEventName returns.
 */
package com.dalveren.filepreviewv2.rn

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class PdfCompleteEvent(viewTag: Int) : Event<PdfErrorEvent>(viewTag) {

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, "onComplete", Arguments.createMap())
    }

    override fun getEventName(): String{
        return "onComplete"
    }
}
