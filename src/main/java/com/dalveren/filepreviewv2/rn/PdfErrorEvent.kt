/*
 * Reports a load failure for one view tag to JavaScript as "onError", with errorCode as an integer
 * and errorMessage as a string in the payload.
 */
package com.dalveren.filepreviewv2.rn

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class PdfErrorEvent(
    viewTag: Int,
    private val errorCode: Int,
    private val errorMessage: String?
) : Event<PdfErrorEvent>(viewTag) {

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val params = Arguments.createMap()
        params.putInt("errorCode", errorCode)
        params.putString("errorMessage", errorMessage)
        // The "onError" name must match the registration in the view manager's exported direct
        // event constants, or JavaScript never receives it.
        rctEventEmitter.receiveEvent(viewTag, "onError", params)
    }

    override fun getEventName() = "onError"
}
