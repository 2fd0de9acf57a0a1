/*
 * Passes a new task key string for one player view to React Native JavaScript in the
 * onTaskKeyUpdate event, under the key taskKey.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class TaskKeyUpdateEvent extends Event<TaskKeyUpdateEvent> {

  public String taskKey;

  public TaskKeyUpdateEvent(int viewTag, String taskKey) {
    super(viewTag);
    this.taskKey = taskKey;
  }

  @Override
  public String getEventName() {
    return "onTaskKeyUpdate";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap map = Arguments.createMap();
    // The value sent is whatever the public field holds when dispatch runs, either the value from
    // the constructor or a later assignment.
    map.putString("taskKey", taskKey);
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
  }
}
