/*
 * Tells JavaScript, as TextOverRowsEvent, whether a view's text runs past its rows, along with a
 * time, a length and the rendered clickable items. The constructor sets the tag, time, length and
 * flag, while the items array is a public field the caller assigns separately.
 */
package com.dalveren.sz.bizcommon.rn.expandText.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class TextOverRowsEvent extends Event<ExpandEvent> {
    public long time;
    public boolean isTextOverRows;
    public int length;

    /**
     * The constructor does not set this field, so it stays null unless it is assigned before
     * dispatch.
     */
    public WritableArray renderedClickableItems;

    public TextOverRowsEvent(int viewTag, long time, int length, boolean isTextOverRows) {
        super(viewTag);
        this.time = time;
        this.isTextOverRows = isTextOverRows;
        this.length = length;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (rctEventEmitter != null) {
            WritableMap params = Arguments.createMap();
            params.putInt("target", getViewTag());
            params.putBoolean("isTextOverRows", isTextOverRows);
            params.putInt("time", (int) time);
            params.putInt("length", length);
            params.putArray("renderedClickableItems", renderedClickableItems);
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
        }
    }

    @Override
    public String getEventName() {
        return "TextOverRowsEvent";
    }
}
