/*
 * Carries a pager's page position and fractional scroll offset from native code to JavaScript as a
 * "topPageScroll" event for the view tag. The constructor stores the values, and dispatch builds
 * the payload map from them.
 */
package com.dalveren.app.react.view.pager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class PageScrollEvent extends Event<PageScrollEvent> {

  public final int position;
  public final float offset;

  public PageScrollEvent(
    int viewTag,
    int position,
    float offset
  ) {
    super(viewTag);
    this.position = position;
    // Infinite or NaN offsets become 0, so the "offset" double sent to JavaScript is always
    // finite.
    this.offset = Float.isInfinite(offset) || Float.isNaN(offset) ? 0 : offset;
  }

  @Override
  public String getEventName() {
    return "topPageScroll";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), this.serializeEventData());
  }

  private WritableMap serializeEventData() {
    final WritableMap eventData = Arguments.createMap();
    eventData.putInt("position", position);
    eventData.putDouble("offset", offset);
    return eventData;
  }
}
