/*
 * Sends a box and an integer change code to JavaScript as an onChanged event on the tagged view.
 */
package com.dalveren.react.sdk.view.boundbox.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dalveren.react.sdk.view.protocol.Box

class ChangedEvent(viewTag: Int, val box: Box, private val changeType: Int) :
    Event<ChangedEvent>(viewTag) {

    override fun getEventName() = "onChanged"

    /**
     * Each change is delivered, and none is merged with a later one.
     */
    override fun canCoalesce() = false

    override fun dispatch(emitter: RCTEventEmitter?) {
        // A null emitter drops the event.
        emitter ?: return
        val payload = Arguments.createMap().apply {
            putMap("currentBox", box.getWritableMap())
            putInt("changeType", changeType)
        }
        emitter.receiveEvent(viewTag, eventName, payload)
    }

}
