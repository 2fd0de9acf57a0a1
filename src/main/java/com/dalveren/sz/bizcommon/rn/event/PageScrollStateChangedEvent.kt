/*
 * React Native event sent to JS as "topPageScrollStateChanged", carrying the scroll state string
 * under "pageScrollState" for the view with the given viewTag.
 */
package com.dalveren.sz.bizcommon.rn.event

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class PageScrollStateChangedEvent(
        viewTag: Int,
        val mPageScrollState: String
) : Event<PageScrollStateChangedEvent>(viewTag) {


    override fun getEventName(): String = "topPageScrollStateChanged"

    /**
     * The state string is passed on as it is, with no check on its value.
     */
    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap().apply {
            putString("pageScrollState", mPageScrollState)
        })
    }
}
