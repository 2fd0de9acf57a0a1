/*
 * Tells JavaScript that scrolling has ended by emitting onScrollEnd with an empty payload for the
 * view tag given at construction.
 */
package com.dalveren.react.sdk.view.scrollcoordinator.v2;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.jetbrains.annotations.NotNull;

public final class ScrollEndEvent  extends Event<ScrollEndEvent> {

    /**
     * Not pooled: each event is made with new and tagged at once. The init override only passes
     * the tag to the base class.
     */
    public ScrollEndEvent(int viewTag) {
        init(viewTag);
    }

    @Override
    public void init(int viewTag) {
        super.init(viewTag);
    }

    @NotNull
    @Override
    public String getEventName() {
        return "onScrollEnd";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // With a null emitter nothing is sent, and the event is dropped without an error.
        if (rctEventEmitter != null ) {
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
        }
    }
}
