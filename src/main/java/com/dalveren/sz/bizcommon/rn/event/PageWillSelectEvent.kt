package com.dalveren.sz.bizcommon.rn.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Sent just before PageSelectedEvent for the same position; JS receives it as onPageWillSelect.
 */
class PageWillSelectEvent(
        viewTag: Int,
        val position: Int
) : Event<PageWillSelectEvent>(viewTag) {

    override fun getEventName(): String = "topPageWillSelect"

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap().apply {
            putInt("position", position)
        })
    }
}
