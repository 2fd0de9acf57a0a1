/*
 * Reports the playback progress of one player view to React Native JavaScript as onProgress,
 * passing the duration and position ints unchanged.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class ProgressEvent extends Event<ProgressEvent> {
  public int duration;
  public int position;

  public ProgressEvent(int viewTag, int duration, int position) {
    super(viewTag);
    this.duration = duration;
    this.position = position;
  }

  @Override
  public String getEventName() {
    return "onProgress";
  }

  /**
   * Both values are sent as ints in whatever unit the caller used, and nothing here converts them
   * or checks that position lies within duration.
   */
  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap event = Arguments.createMap();
    event.putInt("duration", duration);
    event.putInt("position", position);
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
  }
}
