/*
 * Wraps a camera result as a React Native onResult event. Its payload holds the integer mode, with
 * the result's own writable map nested under the key result.
 */
package com.dalveren.multifunctionalcamera.react.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dalveren.multifunctionalcamera.react.protocol.MultiCameraResult
import com.dalveren.react.sdk.view.protocol.WritableResult

@Suppress("DEPRECATION")
class ResultEvent<T: WritableResult>(viewTag: Int, val result: MultiCameraResult<T>): Event<ResultEvent<T>>(viewTag) {
    override fun getEventName(): String = "onResult"

    /**
     * Returning false keeps each result as its own dispatch, so a later event with the same name
     * and tag cannot replace one that is still pending.
     */
    override fun canCoalesce(): Boolean = false

    override fun dispatch(emitter: RCTEventEmitter?) {
        // If the emitter is null, nothing is sent.
        emitter?.receiveEvent(viewTag, "onResult", Arguments.createMap().apply {
            putInt("mode", result.mode)
            putMap("result", result.result.getWritableMap())
        })
    }
}
