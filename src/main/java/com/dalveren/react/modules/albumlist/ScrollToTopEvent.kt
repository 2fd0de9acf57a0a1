package com.dalveren.react.modules.albumlist

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Sent when the album list settles with no content above its first row; the payload is empty.
 */
class ScrollToTopEvent(reactTag: Int) : Event<ScrollToTopEvent>(reactTag) {
    override fun getEventName(): String {
        return RNAlbumListViewManager.EVENT_SCROLL_TO_TOP
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(this.viewTag, eventName, Arguments.createMap())
    }
}
