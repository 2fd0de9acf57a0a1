/*
 * Carries the vertical scroll offset at the start of a drag to JS as an offsetY entry in the event
 * map, sent with this event's name and view tag.
 */
package com.dalveren.react.modules.albumlist

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class ScrollWillStartEvent(reactTag: Int, val offsetY: Int) :
    Event<ScrollWillStartEvent>(reactTag) {
    override fun getEventName(): String {
        return RNAlbumListViewManager.EVENT_SCROLL_WILL_START
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(this.viewTag, eventName, Arguments.createMap().apply {
            putInt("offsetY", offsetY)
        })
    }
}
