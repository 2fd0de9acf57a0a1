/*
 * React Native event sent to JS as "topPageScroll", carrying the page position and scroll offset
 * for the view with the given viewTag.
 */
package com.dalveren.sz.bizcommon.rn.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class PageScrollEvent(
        viewTag: Int,
        val position: Int,
        offset: Float
) : Event<PageScrollEvent>(viewTag) {

    val offset: Float

    /**
     * Infinite or NaN offsets become 0, so JS always gets a finite number; for example, NaN is
     * sent as 0.0.
     */
    init {
        this.offset = if (offset.isInfinite() || offset.isNaN()) 0F else offset
    }

    override fun getEventName(): String = "topPageScroll"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap().apply {
            putInt("position", position)
            putDouble("offset", offset.toDouble())
        })
    }
}
