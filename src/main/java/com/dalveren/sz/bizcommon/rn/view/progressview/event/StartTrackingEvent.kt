/*
 * Tells JavaScript that tracking began on one React Native view by sending a "StartTracking" event
 * with an empty payload.
 */
package com.dalveren.sz.bizcommon.rn.view.progressview.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dalveren.sz.bizcommon.logger.BizLogger

class StartTrackingEvent(
    private val viewId: Int
) : Event<StartTrackingEvent>(viewId) {

    override fun getEventName() = "StartTracking"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        BizLogger.logWithTag("StartTracking","StartTrackingEvent dispatch")
        // An empty map is sent instead of no map, so the event carries no fields.
        rctEventEmitter.receiveEvent(viewId, eventName, Arguments.createMap())
    }
}
