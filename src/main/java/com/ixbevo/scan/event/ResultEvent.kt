/*
 * Sends one indexed scan result to JS as onResult. The payload holds the result's mode and the map
 * its WritableResult builds. It is written to the optional log before delivery to the tagged view.
 */
package com.ixbevo.scan.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event
import com.dalveren.react.sdkv2.view.protocol.WritableResult
import com.ixbevo.scan.protocol.IndexedScanResult
import com.ixbevo.scan.protocol.ScanLog

class ResultEvent<T : WritableResult>(surfaceId: Int, viewTag: Int, val result: IndexedScanResult<T>, val logger: ScanLog?): Event<ResultEvent<T>>(surfaceId, viewTag) {
    override fun getEventName(): String {
        return "onResult"
    }

    override fun dispatch(emitter: RCTEventEmitter?) {
        val event = Arguments.createMap()
        event.putInt("mode", result.mode)
        event.putMap("result", result.result.getWritableMap())
        logger?.log("ResultEvent", event.toString())
        // With a null emitter the event is dropped, after it has already been logged.
        emitter?.receiveEvent(viewTag, eventName, event)
    }

    /**
     * Returning false keeps results from being merged, so every scan reaches JS and not only the
     * latest.
     */
    override fun canCoalesce(): Boolean {
        return false
    }
}
