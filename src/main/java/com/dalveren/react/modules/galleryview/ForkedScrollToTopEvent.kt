/*
 * Same onScrollToTop event as ScrollToTopEvent, but built on a different Event base class;
 * dispatch sends an empty map for the view tag.
 */
package com.dalveren.react.modules.galleryview

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

internal class ForkedScrollToTopEvent(viewTag: Int) : Event<ForkedScrollToTopEvent>(viewTag) {
    override fun getEventName(): String = "onScrollToTop"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap())
    }
}
