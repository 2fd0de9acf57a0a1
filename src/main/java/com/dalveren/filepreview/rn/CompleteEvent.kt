/*
 * Defines the React Native event sent to a view's onComplete handler; it carries an empty payload
 * and is dispatched under the view's tag.
 */
package com.dalveren.filepreview.rn

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class CompleteEvent(viewTag: Int) : Event<ErrorEvent>(viewTag) {
    override fun getEventName(): String {
        return "onComplete"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, "onComplete", Arguments.createMap())
    }
}
