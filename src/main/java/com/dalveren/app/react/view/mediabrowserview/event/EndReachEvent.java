/*
 * onEndReach event that MediaBrowserView2 sends when the last page is reached. It carries only the
 * view tag and no payload. dispatch does nothing when it is given a null emitter.
 */
package com.dalveren.app.react.view.mediabrowserview.event;

import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.shopee.react.uimanager.events.Event;

import org.jetbrains.annotations.NotNull;

public final class EndReachEvent extends Event<EndReachEvent> {
    public EndReachEvent(final int viewId) {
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
