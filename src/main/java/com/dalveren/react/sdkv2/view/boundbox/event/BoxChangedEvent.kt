/*
 * A React Native event named "onChanged" that sends one box to JavaScript. The payload holds the
 * box's map under "currentBox" and the integer change type under "changeType".
 */
package com.dalveren.react.sdkv2.view.boundbox.event

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event
import com.dalveren.react.sdkv2.view.protocol.Box

class BoxChangedEvent(id: Int, @JvmField val box: Box, @JvmField val changeType: Int) : Event<BoxChangedEvent>(id) {

    override fun getEventName(): String = "onChanged"

    /**
     * Coalescing is off, so each change that is dispatched reaches JavaScript, not just the latest
     * one for the view.
     */
    override fun canCoalesce(): Boolean = false

    override fun dispatch(emitter: RCTEventEmitter?) {
        emitter?.receiveEvent(viewTag, "onChanged", Arguments.createMap().apply {
            putMap("currentBox", box.getWritableMap())
            putInt("changeType", changeType)
        })
    }
}
