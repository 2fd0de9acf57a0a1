/*
 * Carries an onBuffering notification for one player view to the React Native JavaScript side,
 * with no payload fields.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class BufferingEvent extends Event<BufferingEvent> {
  public BufferingEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public String getEventName() {
    return "onBuffering";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    // The target is the view tag passed to the constructor, and a new empty map is built for each
    // dispatch.
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
  }
}
