package com.ixtefen.rnrecyclerview.library.scroll;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * A scroll or layout event of the recycler list under the given name (didLayoutChange, ...): the
 * scroll step and offset in dp (Integer.MIN_VALUE leaves them out), the list's event key and the
 * first and last visible rows.
 */
public final class ScrollEvent extends Event<ScrollEvent> {
    public final String eventName;
    public final int dy;
    public final int offsetY;
    public final String eventKey;
    public final int firstVisible;
    public final int lastVisible;

    public ScrollEvent(int viewTag, String eventName, int dy, int offsetY, String eventKey, int firstVisible, int lastVisible) {
        super(viewTag);
        this.eventName = eventName;
        this.dy = dy;
        this.offsetY = offsetY;
        this.eventKey = eventKey;
        this.firstVisible = firstVisible;
        this.lastVisible = lastVisible;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap params = Arguments.createMap();
        if (dy != Integer.MIN_VALUE) {
            params.putDouble("dy", PixelUtil.toDIPFromPixel(dy));
        }
        if (offsetY != Integer.MIN_VALUE) {
            params.putDouble("offsetY", PixelUtil.toDIPFromPixel(offsetY));
        }
        params.putString("eventKey", eventKey);
        params.putInt("firstVisible", firstVisible);
        params.putInt("lastVisible", lastVisible);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }
}
