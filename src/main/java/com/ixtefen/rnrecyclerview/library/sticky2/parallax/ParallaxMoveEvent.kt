/*
 * Reports a sticky parallax move to JS as "onStickyParallaxMove", with the scroll delta, header
 * position and container id. Coalescing is off, so each move event is delivered separately.
 */
package com.ixtefen.rnrecyclerview.library.sticky2.parallax

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class ParallaxMoveEvent(
  surfaceId: Int,
  private val deltaY: Float,
  private val headerPosition: Int,
  private val parallaxHeaderContainerId: String
) : Event<ParallaxMoveEvent>(surfaceId) {

  override fun canCoalesce(): Boolean {
    return false
  }

  override fun getEventName(): String {
    return "onStickyParallaxMove"
  }

  override fun dispatch(rctEventEmitter: RCTEventEmitter?) {
    if (rctEventEmitter != null) {
      val eventData = Arguments.createMap().apply {
        // The pixel delta is converted to DIP, truncated toward zero and negated. For example,
        // 31px at density 2 gives 15.5 dip, then 15, then -15.
        putInt("dy", -1 * PixelUtil.toDIPFromPixel(deltaY).toInt())
        putInt("headerPosition", headerPosition)
        putString("parallaxHeaderContainerId", parallaxHeaderContainerId)
      }
      rctEventEmitter.receiveEvent(viewTag, eventName, eventData)
    }
  }
}
