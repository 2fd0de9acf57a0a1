/*
 * Carries a view tag and a playback position in milliseconds, and on dispatch sends them to
 * JavaScript as an onVideoPlaying event whose currentPosition is in seconds.
 */
package com.dalveren.react.modules.videoviewv2;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.shopee.react.bridge.Arguments;
import com.facebook.shopee.react.uimanager.events.Event;

public final class PlaybackPositionEvent extends Event<PlaybackPositionEvent> {
    public final int positionMs;

    public PlaybackPositionEvent(int viewTag, int positionMs) {
        super(viewTag);
        this.positionMs = positionMs;
    }

    @Override
    public String getEventName() {
        return "onVideoPlaying";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap params = Arguments.createMap();
        // The double divide keeps fractions, so 1500 ms is sent as 1.5, not 1.
        params.putDouble("currentPosition", positionMs / 1000.0);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }
}
