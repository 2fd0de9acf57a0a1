/*
 * Same onScrollWillStart event as ScrollWillStartEvent, but on a different Event base class;
 * dispatch puts the constructor's offsetY into a new map and sends it for the view tag.
 */
package com.dalveren.react.modules.galleryview

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

internal class ForkedScrollWillStartEvent(viewTag: Int, private val offsetY: Int) :
    Event<ForkedScrollWillStartEvent>(viewTag) {
    override fun getEventName(): String = "onScrollWillStart"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val arguments = Arguments.createMap()
        arguments.putInt("offsetY", offsetY)
        rctEventEmitter.receiveEvent(viewTag, eventName, arguments)
    }
}
