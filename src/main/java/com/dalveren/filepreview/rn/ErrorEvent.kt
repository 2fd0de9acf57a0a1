/*
 * Defines the React Native event sent to a view's onError handler, carrying an integer error code
 * and an optional message.
 */
package com.dalveren.filepreview.rn

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class ErrorEvent(viewTag: Int, private val errorCode: Int, private val errorMessage: String?) :
    Event<ErrorEvent>(viewTag) {
    override fun getEventName(): String {
        return "onError"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val map = Arguments.createMap()
        map.putInt("errorCode", errorCode)
        // A null message is passed on as a null value in the payload.
        map.putString("errorMessage", errorMessage)
        rctEventEmitter.receiveEvent(viewTag, "onError", map)
    }

}
