/*
 * onImageChange event that MediaBrowserView2 sends on every page change. dispatch puts the stored
 * index into a one-entry map and emits it for the view tag. It does nothing when the emitter is
 * null.
 */
package com.dalveren.app.react.view.mediabrowserview.event;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.shopee.react.bridge.Arguments;
import com.facebook.shopee.react.uimanager.events.Event;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ImageChangeEvent extends Event<ImageChangeEvent> {
    private final int index;

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (rctEventEmitter != null) {
            int viewTag = getViewTag();
            WritableMap createMap = Arguments.createMap();
            // The payload holds a single entry; for example, moving to page 3 emits index 3.
            createMap.putInt("index", index);
            Unit unit = Unit.INSTANCE;
            rctEventEmitter.receiveEvent(viewTag, getEventName(), createMap);
        }
    }

    public ImageChangeEvent(final int viewId, final int index) {
        super(viewId);
        this.index = index;
    }

    @NotNull
    @Override
    public String getEventName() {
        return "onImageChange";
    }
}
