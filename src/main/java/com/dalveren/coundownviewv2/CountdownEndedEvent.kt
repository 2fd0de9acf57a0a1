/*
 * Holds the countdown-finished notification for one view tag; dispatch sends it to JavaScript as
 * "onEnd" with an empty argument map.
 */
package com.dalveren.coundownviewv2

import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.uimanager.events.Event

class CountdownEndedEvent(viewId: Int) : Event<CountdownEndedEvent>(viewId) {

  override fun getEventName(): String {
    return "onEnd"
  }

  override fun dispatch(rctEventEmitter: RCTEventEmitter) {
    rctEventEmitter.receiveEvent(getViewTag(), "onEnd", Arguments.createMap())
  }
}
