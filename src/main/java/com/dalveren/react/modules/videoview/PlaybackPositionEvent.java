package com.dalveren.react.modules.videoview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * React Native event named onVideoPlaying that carries one playback position for a view tag. On
 * dispatch it sends that position as a currentPosition map entry, in seconds.
 */
public final class PlaybackPositionEvent extends Event<PlaybackPositionEvent> {
    public final int position;

    public PlaybackPositionEvent(int ViewTag, int position) {
        super(ViewTag);
        this.position = position;
    }

    @Override
    public String getEventName() {
        return "onVideoPlaying";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap postData = Arguments.createMap();
        // Dividing by 1000D gives fractional seconds, so 2345 ms becomes 2.345.
        postData.putDouble("currentPosition", position / 1000D);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), postData);
    }
}
