/*
 * Reports a press on a view's blank background to JavaScript as OnPressBlankBackground, identified
 * only by the view tag passed to the constructor.
 */
package com.dalveren.sz.bizcommon.rn.expandText.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class OnPressBlankBackgroundEvent extends Event<OnPressBlankBackgroundEvent> {


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (rctEventEmitter != null) {
            // An empty map is still sent, so the JavaScript handler gets a payload object with no
            // fields.
            WritableMap params = Arguments.createMap();
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
        }
    }

    public OnPressBlankBackgroundEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "OnPressBlankBackground";
    }
}
