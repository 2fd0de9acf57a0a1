package com.ixtefen.rnrecyclerview.library.scroll;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Tells a row view's JS which row it is now bound to: the row's key, its index, the row view's own
 * key and the row's text.
 */
public final class ScrollEvents extends Event<ScrollEvents> {
    public final String rowKey;
    public final int rowIndex;
    public final String itemKey;
    public final String text;

    private ScrollEvents(int viewTag, String rowKey, int rowIndex, String itemKey, String text) {
        super(viewTag);
        this.rowKey = rowKey;
        this.rowIndex = rowIndex;
        this.itemKey = itemKey;
        this.text = text;
    }

    public static ScrollEvents create(int viewTag, String rowKey, int rowIndex, String itemKey, String text) {
        return new ScrollEvents(viewTag, rowKey, rowIndex, itemKey, text);
    }

    @Override
    public String getEventName() {
        return "didBindRow";
    }

    /** Every bind is delivered. */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap params = Arguments.createMap();
        params.putString("key", rowKey);
        params.putInt("rowIndex", rowIndex);
        params.putString("itemKey", itemKey);
        params.putString("text", text);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }
}
