/*
 * Defines the React Native onScrollToTop event for a view tag; dispatch sends it to the emitter
 * with an empty map as payload.
 */
package com.dalveren.react.modules.galleryview

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

internal class ScrollToTopEvent(viewTag: Int) :
  Event<ScrollToTopEvent>(viewTag) {
  override fun getEventName(): String = "onScrollToTop"

  override fun dispatch(rctEventEmitter: RCTEventEmitter) {
    rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap())
  }
}
