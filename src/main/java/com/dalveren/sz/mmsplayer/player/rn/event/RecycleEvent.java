/*
 * Sends an onRecycle notification for one player view to React Native JavaScript, with an empty
 * payload.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class RecycleEvent extends Event<RecycleEvent> {

  public RecycleEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public String getEventName() {
    return "onRecycle";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    // The target is the view tag passed to the constructor, and a new empty map is built for each
    // dispatch.
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
  }
}
