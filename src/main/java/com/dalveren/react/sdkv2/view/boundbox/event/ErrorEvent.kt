/*
 * A React Native event named "onError" that sends a single integer error code to JavaScript under
 * the key "errorCode".
 */
package com.dalveren.react.sdkv2.view.boundbox.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class ErrorEvent(id: Int, @JvmField val errorCode: Int) : Event<ErrorEvent>(id) {

    override fun getEventName(): String = "onError"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val viewId = viewTag
        val data = Arguments.createMap()
        data.putInt("errorCode", errorCode)
        // eventName comes from getEventName(), so the name that is sent always matches the one
        // declared above.
        rctEventEmitter.receiveEvent(viewId, eventName, data)
    }
}
