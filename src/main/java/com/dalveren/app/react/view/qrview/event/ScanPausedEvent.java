/*
 * Tells JavaScript that a native QR view has paused scanning, sent as "onScanPaused" to the view
 * with the matching tag.
 */
package com.dalveren.app.react.view.qrview.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class ScanPausedEvent extends Event<ScanPausedEvent> {

    public ScanPausedEvent(final int viewId) {
        super(viewId);
    }

    @Override
    public final String getEventName() {
        return "onScanPaused";
    }

    @Override
    public void dispatch(final RCTEventEmitter rctEventEmitter) {
        // This duplicates the literal in getEventName, so both must stay in step for the JS prop
        // to keep matching.
        final String eventName = "onScanPaused";
        final int viewId = getViewTag();

        // The event carries an empty payload
        final WritableMap eventData = Arguments.createMap();
        rctEventEmitter.receiveEvent(viewId, eventName, eventData);
    }
}
