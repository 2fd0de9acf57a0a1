/*
 * Carries an expand notification for a React Native view. The constructor stores the view tag and
 * a time value, and dispatch sends them to JavaScript as an ExpandEvent with target and time
 * fields.
 */
package com.dalveren.sz.bizcommon.rn.expandText.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 展开事件
 */
public final class ExpandEvent extends Event<ExpandEvent> {

    public long time;

    public ExpandEvent(int viewTag, long time) {
        super(viewTag);
        this.time = time;
    }


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (rctEventEmitter != null) {
            WritableMap params = Arguments.createMap();
            params.putInt("target", getViewTag());
            // The map stores this value as an int, so the long time is narrowed to int before it
            // is sent.
            params.putInt("time", (int) time);
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
        }
    }

    @Override
    public String getEventName() {
        return "ExpandEvent";
    }
}
