/*
 * Sends a resized image's Output and grid position to JavaScript as an onImageSelected event on
 * the view with the given tag, packing uri, size, processing time and position into a bridge map.
 */
package com.dalveren.react.modules.galleryview

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class ImageSelectedEvent(viewTag: Int, val output: Output, val position: Int) :
        Event<ImageSelectedEvent>(viewTag) {

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val data = Arguments.createMap()
        data.putString("uri", output.uri.toString())
        data.putInt("width", output.outWidth)
        data.putInt("height", output.outHeight)
        // The Long time is narrowed to Int for the map.
        data.putInt("processingTime", output.processingTime.toInt())
        data.putInt("position", position)
        rctEventEmitter.receiveEvent(viewTag, "onImageSelected", data)
    }

    override fun getEventName(): String {
        return "onImageSelected"
    }
}
