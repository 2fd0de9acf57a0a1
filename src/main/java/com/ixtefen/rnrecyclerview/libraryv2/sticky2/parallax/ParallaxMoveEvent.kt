/*
 * A React Native event carries a parallax header's scroll offset, position and container id to
 * JavaScript under the name onStickyParallaxMove.
 */
package com.ixtefen.rnrecyclerview.libraryv2.sticky2.parallax

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.PixelUtil
import com.facebook.shopee.react.uimanager.events.Event

/**
 * native -> js
 */
class ParallaxMoveEvent(viewTag: Int, val offset: Float, val headerPosition: Int, val parallaxHeaderContainerId: String) : Event<ParallaxMoveEvent>(viewTag) {

    override fun getEventName(): String {
        return "onStickyParallaxMove"
    }

    /**
     * Because the event is not coalesced, every move is delivered rather than only the latest one.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter?) {
        rctEventEmitter?.let {
            val movementOptionsEvent: WritableMap = Arguments.createMap().apply {
                // The pixel offset is converted to density-independent units, truncated and
                // negated. For example, 30.6 px at density 2 becomes 15.3 dp and is sent as -15.
                putInt("dy", -1 * PixelUtil.toDIPFromPixel(offset).toInt())
                putInt("headerPosition", headerPosition)
                putString("parallaxHeaderContainerId", parallaxHeaderContainerId)
            }
            rctEventEmitter.receiveEvent(viewTag, eventName, movementOptionsEvent)
        }
    }
}
