package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.scroll;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Tells a row view's JS which row of the data source it is now bound to: the row's id and
 * pageKey, its index in the list and the item index the view shows.
 */
public final class RowEventFactory extends Event<RowEventFactory> {
    public final String rowId;
    public final int rowIndex;
    public final int itemIndex;
    public final String pageKey;

    private RowEventFactory(int viewTag, String rowId, int rowIndex, int itemIndex, String pageKey) {
        super(viewTag);
        this.rowId = rowId;
        this.rowIndex = rowIndex;
        this.itemIndex = itemIndex;
        this.pageKey = pageKey;
    }

    public static RowEventFactory create(int viewTag, String rowId, int rowIndex, int itemIndex, String pageKey) {
        return new RowEventFactory(viewTag, rowId, rowIndex, itemIndex, pageKey);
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
        params.putString("rowId", rowId);
        params.putInt("rowIndex", rowIndex);
        params.putInt("itemIndex", itemIndex);
        params.putString("pageKey", pageKey);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }
}
