/*
 * Tells React Native JavaScript that playback ended for one player view, by sending the onEnd
 * event with an empty map.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class EndEvent extends Event<EndEvent> {

  public EndEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public String getEventName() {
    return "onEnd";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    // No fields are added, so JS handlers get only the event itself.
    WritableMap map = Arguments.createMap();
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
  }
}
