package com.dalveren.sz.bizcommon.rn.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Sent when a page of the vertical pager becomes the selected one; JS receives it as onPageSelected.
 */
class PageSelectedEvent(
        viewTag: Int,
        val position: Int
) : Event<PageSelectedEvent>(viewTag) {

    override fun getEventName(): String = "topPageSelected"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap().apply {
            putInt("position", position)
        })
    }
}
