/*
 * Tells JavaScript that tracking ended on one React Native view by sending a "StopTracking" event
 * whose payload carries the progress value at that moment.
 */
package com.dalveren.sz.bizcommon.rn.view.progressview.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dalveren.sz.bizcommon.logger.BizLogger

class StopTrackingEvent(
    private val viewId: Int,
    private val progress: Double
) : Event<StopTrackingEvent>(viewId) {

    override fun getEventName() = "StopTracking"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        BizLogger.logWithTag("StopTracking","StopTrackingEvent dispatch")
        // Unlike ProgressChangedEvent, this event sends no "fromUser" flag, only the "progress"
        // key.
        rctEventEmitter.receiveEvent(viewId, eventName, Arguments.createMap().apply {
            putDouble("progress", progress)
        })
    }
}
