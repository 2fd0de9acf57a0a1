/*
 * onEndReach event built on the React Native Event class in com.facebook.react, not the base that
 * EndReachEvent imports. It emits only the view tag and name, and nothing when the emitter is
 * null.
 */
package com.dalveren.app.react.view.mediabrowserview.event;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.jetbrains.annotations.NotNull;

public final class ReactEndReachEvent extends Event<ReactEndReachEvent> {
    public ReactEndReachEvent(final int viewId) {
        super(viewId);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (rctEventEmitter != null) {
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
        }
    }

    @NotNull
    @Override
    public String getEventName() {
        return "onEndReach";
    }
}
