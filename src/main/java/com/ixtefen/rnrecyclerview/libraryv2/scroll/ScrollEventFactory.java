package com.ixtefen.rnrecyclerview.libraryv2.scroll;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.shopee.react.uimanager.events.Event;

/**
 * Tells a row view's JS which row it is now bound to (fork build): the row's type name, its
 * position, its key and its state.
 */
public final class ScrollEventFactory extends Event<ScrollEventFactory> {
    public final String itemType;
    public final int position;
    public final String rowKey;
    public final String itemData;

    private ScrollEventFactory(int viewTag, String itemType, int position, String rowKey, String itemData) {
        super(viewTag);
        this.itemType = itemType;
        this.position = position;
        this.rowKey = rowKey;
        this.itemData = itemData;
    }

    public static ScrollEventFactory create(int viewTag, String itemType, int position, String rowKey, String itemData) {
        return new ScrollEventFactory(viewTag, itemType, position, rowKey, itemData);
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
        params.putString("itemType", itemType);
        params.putInt("position", position);
        params.putString("rowKey", rowKey);
        params.putString("itemData", itemData);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }
}
