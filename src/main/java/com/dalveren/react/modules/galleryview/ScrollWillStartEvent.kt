/*
 * Defines the React Native onScrollWillStart event; dispatch sends the vertical offset given at
 * construction as offsetY in the payload map.
 */
package com.dalveren.react.modules.galleryview

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

internal class ScrollWillStartEvent(viewTag: Int, private val offsetY: Int) :
  Event<ScrollWillStartEvent>(viewTag) {
  override fun getEventName(): String = "onScrollWillStart"

  override fun dispatch(rctEventEmitter: RCTEventEmitter) {
    val arguments = Arguments.createMap()
    arguments.putInt("offsetY", offsetY)
    rctEventEmitter.receiveEvent(viewTag, eventName, arguments)
  }
}
