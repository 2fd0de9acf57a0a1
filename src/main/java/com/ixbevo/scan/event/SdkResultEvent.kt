/*
 * Sends a ScanResult2 to JS as onResult, with the mode and the result map, for a view known by tag
 * alone. The callbacks here use mode 0 for QR, 1 for bar code and 2 for auto.
 */
package com.ixbevo.scan.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dalveren.react.sdk.view.protocol.WritableResult
import com.ixbevo.scan.protocol.ScanLog
import com.ixbevo.scan.protocol.ScanResult2

class SdkResultEvent<T : WritableResult>(viewTag: Int, val result: ScanResult2<T>, val logger: ScanLog?): Event<SdkResultEvent<T>>(viewTag) {
    override fun getEventName(): String {
        return "onResult"
    }

    override fun dispatch(emitter: RCTEventEmitter?) {
        val event = Arguments.createMap()
        event.putInt("mode", result.mode)
        event.putMap("result", result.result.getWritableMap())
        logger?.log("ResultEvent", event.toString())
        emitter?.receiveEvent(viewTag, eventName, event)
    }

    /**
     * No coalescing, so repeated results are all delivered in order.
     */
    override fun canCoalesce(): Boolean {
        return false
    }
}
