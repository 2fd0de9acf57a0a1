/*
 * A React Native event named "onEnd" with an empty payload, delivered to the view with the given
 * tag; the manager exports it under the same name.
 */
package com.dalveren.coundownview

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class OnEndEvent(viewTag: Int) : Event<OnEndEvent>(viewTag) {

    override fun getEventName(): String {
        return "onEnd"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, "onEnd", Arguments.createMap())
    }
}
