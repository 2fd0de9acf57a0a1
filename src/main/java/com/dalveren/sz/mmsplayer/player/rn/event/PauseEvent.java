/*
 * Tells React Native JavaScript that one player view paused, as onPause with a single timestamp
 * field.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class PauseEvent extends Event<PauseEvent> {
  public PauseEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public String getEventName() {
    return "onPause";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap event = Arguments.createMap();
    // The wall-clock time is read when dispatch runs, not when the event was built, and it goes
    // out as a double of epoch milliseconds.
    event.putDouble("timestamp", System.currentTimeMillis());
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
  }
}
