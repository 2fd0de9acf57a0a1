/*
 * Carries one scan result string from a native QR view to JavaScript as a React Native UI event.
 * The view's tag picks the target, and dispatch wraps the string in a map under the key "output".
 */
package com.dalveren.app.react.view.qrview.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class ScanCompleteEvent extends Event<ScanCompleteEvent> {
    public final String output;

    public ScanCompleteEvent(final int viewId, final String output) {
        super(viewId);
        this.output = output;
    }

    @Override
    public final String getEventName() {
        return "onScanComplete";
    }

    @Override
    public void dispatch(final RCTEventEmitter rctEventEmitter) {
        // This literal repeats the one in getEventName, so both must be changed together or the
        // event will reach a handler under the wrong name.
        final String eventName = "onScanComplete";
        final int viewId = getViewTag();

        final WritableMap eventData = Arguments.createMap();
        eventData.putString("output", output);

        // Hands the scan result to the JS event handler of this view
        rctEventEmitter.receiveEvent(viewId, eventName, eventData);
    }
}
