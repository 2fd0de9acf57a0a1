/*
 * Sends a progress change for one React Native view to JavaScript as a "ProgressChanged" event,
 * whose payload holds the progress value and whether the user caused the change.
 */
package com.dalveren.sz.bizcommon.rn.view.progressview.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dalveren.sz.bizcommon.logger.BizLogger

class ProgressChangedEvent(
    private val viewId: Int,
    private val progress: Double,
    private val fromUser: Boolean
) : Event<ProgressChangedEvent>(viewId) {

    override fun getEventName() = "ProgressChanged"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        BizLogger.logWithTag("ProgressChanged","ProgressChangedEvent dispatch")
        // A new map is built on each dispatch, and its keys "progress" and "fromUser" are the
        // field names that JavaScript listeners of this event receive.
        rctEventEmitter.receiveEvent(viewId, eventName, Arguments.createMap().apply {
            putDouble("progress", progress)
            putBoolean("fromUser", fromUser)
        })
    }
}
