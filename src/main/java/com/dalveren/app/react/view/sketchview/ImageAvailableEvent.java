/*
 * Signals to JavaScript that a sketch view has an image ready, sending "onImageAvailable" to the
 * view with the matching tag.
 */
package com.dalveren.app.react.view.sketchview;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageAvailableEvent extends Event<ImageAvailableEvent> {

    public ImageAvailableEvent(final int viewId) {
        super(viewId);
    }

    @NotNull
    @Override
    public String getEventName() {
        return "onImageAvailable";
    }

    @Override
    public void dispatch(@Nullable final RCTEventEmitter rctEventEmitter) {
        // A null emitter turns dispatch into a silent no-op instead of throwing.
        if (rctEventEmitter == null) {
            return;
        }
        // Null is passed as the event data, so the JS handler receives no fields.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), /* no parameter */null);
    }
}
