/*
 * Same onImageSelected event as ImageSelectedEvent, with the same map fields, but built on the
 * Arguments and Event classes of the alternate bridge package while still dispatched through the
 * standard RCTEventEmitter.
 */
package com.dalveren.react.modules.galleryview

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class ShopeeImageSelectedEvent(viewTag: Int, val output: Output, val position: Int) :
    Event<ShopeeImageSelectedEvent>(viewTag) {

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val data = Arguments.createMap()
        data.putString("uri", output.uri.toString())
        data.putInt("width", output.outWidth)
        data.putInt("height", output.outHeight)
        // Processing time is narrowed from Long to Int.
        data.putInt("processingTime", output.processingTime.toInt())
        data.putInt("position", position)
        rctEventEmitter.receiveEvent(viewTag, "onImageSelected", data)
    }

    override fun getEventName(): String {
        return "onImageSelected"
    }
}
