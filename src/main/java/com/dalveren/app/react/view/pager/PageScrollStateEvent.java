/*
 * Sends a pager's scroll-state string to JavaScript as a "topPageScrollStateChanged" event for the
 * view tag, under the key "pageScrollState".
 */
package com.dalveren.app.react.view.pager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class PageScrollStateEvent extends Event<PageScrollStateEvent> {

  public final String scrollState;

  public PageScrollStateEvent(int viewTag, String scrollState) {
    super(viewTag);
    this.scrollState = scrollState;
  }

  @Override
  public String getEventName() {
    return "topPageScrollStateChanged";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    // The payload map is built here at dispatch time rather than in the constructor, so only the
    // stored string is kept until then.
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), this.serializeEventData());
  }

  private WritableMap serializeEventData() {
    final WritableMap eventData = Arguments.createMap();
    eventData.putString("pageScrollState", scrollState);
    return eventData;
  }
}
