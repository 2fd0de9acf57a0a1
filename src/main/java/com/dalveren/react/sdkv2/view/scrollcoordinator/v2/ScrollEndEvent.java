/*
 * Tells JavaScript that scrolling ended for a view: it carries only the view tag and sends an
 * empty map under "onScrollEnd".
 */
package com.dalveren.react.sdkv2.view.scrollcoordinator.v2;

import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.shopee.react.bridge.Arguments;
import com.facebook.shopee.react.uimanager.events.Event;

import org.jetbrains.annotations.NotNull;

public final class ScrollEndEvent extends Event<ScrollEndEvent> {


    /**
     * The tag is set at construction; these instances are created directly, not taken from a pool.
     */
    public ScrollEndEvent(int viewTag) {
        init(viewTag);
    }

    @Override
    public void init(int viewTag) {
        super.init(viewTag);
    }

    @Override
    @NotNull
    public String getEventName() {
        return "onScrollEnd";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // A null emitter makes dispatch do nothing instead of failing.
        if (rctEventEmitter != null) {
            rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), Arguments.createMap());
        }

    }
}
