/*
 * Tells React Native JavaScript that one player view started playing, by sending onPlaying with
 * the stream url, a dispatch timestamp and the startup duration.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class PlayingEvent extends Event<PlayingEvent> {

  /**
   * The caller sets these after construction. A null url leaves the key out of the map, and an
   * unset startupDuration is sent as 0.
   */
  public String url;
  public long startupDuration;

  public PlayingEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public String getEventName() {
    return "onPlaying";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap map = Arguments.createMap();
    if (url != null) {
      map.putString("url", url);
    }
    map.putDouble("timestamp", System.currentTimeMillis());
    map.putDouble("startup_duration", startupDuration);

    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
  }
}
