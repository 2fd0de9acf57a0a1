/*
 * Builds the same onError payload as ErrorEvent, with the integer code under errNo, but on the
 * second bridge package's Event and Arguments.
 */
package com.dalveren.multifunctionalcamera.react.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class ShopeeErrorEvent(viewTag: Int, val errorNo: Int): Event<ShopeeErrorEvent>(viewTag) {
    override fun getEventName(): String = "onError"

    /**
     * The emitter parameter is non-null here, unlike in the result events, which skip dispatch
     * when the emitter is null.
     */
    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, "onError", Arguments.createMap().apply {
            putInt("errNo", errorNo)
        })
    }
}
