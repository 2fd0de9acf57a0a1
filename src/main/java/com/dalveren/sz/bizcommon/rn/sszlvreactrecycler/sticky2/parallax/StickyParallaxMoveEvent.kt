/*
 * Carries a parallax header move to JS as "onStickyParallaxMove", with the offset, header position
 * and container id. Because canCoalesce is false, every event queued during a scroll is delivered,
 * not just the latest one.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class StickyParallaxMoveEvent(
    viewId: Int,
    val offset: Float,
    val headerPosition: Int,
    val parallaxHeaderContainerId: String
) : Event<StickyParallaxMoveEvent>(viewId) {
    override fun getEventName(): String = "onStickyParallaxMove"

    override fun canCoalesce(): Boolean = false

    override fun dispatch(rctEventEmitter: RCTEventEmitter?) {
        // With density 3, an offset of 30 px becomes dy -10. The dp value is truncated before the
        // sign flips, and nothing is sent when the emitter is null.
        rctEventEmitter?.receiveEvent(viewTag, eventName, Arguments.createMap().apply {
            // JS side expects the offset in dp with the opposite sign
            putInt("dy", PixelUtil.toDIPFromPixel(offset).toInt() * -1)
            putInt("headerPosition", headerPosition)
            putString("parallaxHeaderContainerId", parallaxHeaderContainerId)
        })
    }
}
