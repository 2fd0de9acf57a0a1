/*
 * onImageChange event built on the React Native Event class in com.facebook.react, not the base
 * that ImageChangeEvent imports. dispatch wraps the stored index in a one-entry map for the view
 * tag, and skips a null emitter.
 */
package com.dalveren.app.react.view.mediabrowserview.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ReactImageChangeEvent extends Event<ReactImageChangeEvent> {
    private final int index;

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (rctEventEmitter != null) {
            int viewTag = getViewTag();
            WritableMap createMap = Arguments.createMap();
            // The index is the only payload entry; for example, page 0 is emitted as index 0.
            createMap.putInt("index", index);
            Unit unit = Unit.INSTANCE;
            rctEventEmitter.receiveEvent(viewTag, getEventName(), createMap);
        }
    }

    public ReactImageChangeEvent(final int viewId, final int index) {
        super(viewId);
        this.index = index;
    }

    @NotNull
    @Override
    public String getEventName() {
        return "onImageChange";
    }
}
