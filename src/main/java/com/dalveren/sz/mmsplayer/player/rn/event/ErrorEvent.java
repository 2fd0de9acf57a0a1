/*
 * Sends a player error from one view to React Native JavaScript as onError, carrying the code and
 * message given at construction.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class ErrorEvent extends Event<ErrorEvent> {
  /**
   * Both fields are public and mutable, so a caller can change the code or message before dispatch
   * puts them into the map.
   */
  public int errorCode;
  public String errorMessage;

  public ErrorEvent(int viewTag, int errorCode, String errorMessage) {
    super(viewTag);
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  @Override
  public String getEventName() {
    return "onError";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap event = Arguments.createMap();
    event.putInt("errorCode", errorCode);
    event.putString("errorMessage", errorMessage);
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
  }
}
