/*
 * Payload-free onImageLongClick event that ImageLongTapListener sends after recording the
 * long-pressed image. dispatch forwards the view tag and event name, and skips the call when the
 * emitter is null.
 */
package com.dalveren.app.react.view.mediabrowserview.event;

import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.shopee.react.uimanager.events.Event;

import org.jetbrains.annotations.NotNull;

public final class ImageLongClickEvent extends Event<ImageLongClickEvent> {
    public ImageLongClickEvent(final int viewId) {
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
        return "onImageLongClick";
    }
}
