package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Tells JS that the first video frame is ready, as onFirstFrameReady under this view's tag.
 */
public final class FirstFrameReadyEvent extends Event<FirstFrameReadyEvent> {
  public FirstFrameReadyEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public String getEventName() {
    return "onFirstFrameReady";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap event = Arguments.createMap();
    // Stamped at dispatch time, sent as a double like the other player events.
    event.putDouble("timestamp", System.currentTimeMillis());
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
  }
}
