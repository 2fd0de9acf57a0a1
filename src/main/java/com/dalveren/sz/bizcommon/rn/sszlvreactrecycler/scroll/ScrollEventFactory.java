package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.scroll;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * A scroll event of the native recycler list under the given name (didScroll, didScrollEnd,
 * didLayoutChange): the scroll step dy and the list's vertical offset, both sent in dp. Subclasses
 * add their own fields to the map through addExtras.
 */
public class ScrollEventFactory extends Event<ScrollEventFactory> {
    public final int dy;
    public final int offsetY;
    public final String eventName;

    protected ScrollEventFactory(int viewTag, int dy, int offsetY, String eventName) {
        super(viewTag);
        this.dy = dy;
        this.offsetY = offsetY;
        this.eventName = eventName;
    }

    public static ScrollEventFactory create(int viewTag, int dy, int offsetY, String eventName) {
        return new ScrollEventFactory(viewTag, dy, offsetY, eventName);
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    /** Scroll steps add up, so none may be dropped by coalescing. */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    protected void addExtras(WritableMap params) {
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap params = Arguments.createMap();
        // Integer.MIN_VALUE marks an event without scroll values (a layout change).
        if (dy != Integer.MIN_VALUE) {
            params.putDouble("dy", PixelUtil.toDIPFromPixel(dy));
        }
        if (offsetY != Integer.MIN_VALUE) {
            params.putDouble("offsetY", PixelUtil.toDIPFromPixel(offsetY));
        }
        addExtras(params);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }
}
