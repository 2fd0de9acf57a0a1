/*
 * Builds the same onResult payload as ResultEvent, with mode and the nested result map. It is
 * built on the second bridge package's Event and Arguments, and on the v2 WritableResult and
 * MultiCameraResultV2 types.
 */
package com.dalveren.multifunctionalcamera.react.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event
import com.dalveren.multifunctionalcamera.react.protocol.MultiCameraResultV2
import com.dalveren.react.sdkv2.view.protocol.WritableResult

class ResultEventV2<T: WritableResult>(viewTag: Int, val result: MultiCameraResultV2<T>): Event<ResultEventV2<T>>(viewTag) {
    override fun getEventName(): String = "onResult"

    /**
     * Returning false stops one pending result from being merged into or replaced by another.
     */
    override fun canCoalesce(): Boolean = false

    /**
     * The emitter type comes from the standard package, while Event and Arguments come from the
     * second package.
     */
    override fun dispatch(emitter: RCTEventEmitter?) {
        emitter?.receiveEvent(viewTag, "onResult", Arguments.createMap().apply {
            putInt("mode", result.mode)
            putMap("result", result.result.getWritableMap())
        })
    }
}
