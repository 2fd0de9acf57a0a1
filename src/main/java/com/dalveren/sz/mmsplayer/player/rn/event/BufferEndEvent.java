/*
 * Carries an onBufferEnd notification for one player view to the React Native JavaScript side,
 * with an empty payload.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class BufferEndEvent extends Event<BufferEndEvent> {

  public BufferEndEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public String getEventName() {
    return "onBufferEnd";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap map = Arguments.createMap();
    // The event goes to the view whose tag was given at construction, and the empty map means JS
    // handlers receive no fields.
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
  }
}
