package com.dalveren.react.modules.videoview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sent to JS as "onVideoStateChanged": a snapshot of the player (state, playing, duration and
 * position in seconds, muted, the video's size, pixel ratio and rotation, and the error, -1 and
 * an empty message when there is none).
 */
public final class PlaybackStateEvent extends Event<PlaybackStateEvent> {
    public final String playbackState;
    public final boolean isPlaying;
    public final int durationMs;
    public final int positionMs;
    public final boolean isMuted;
    public final int videoWidth;
    public final int videoHeight;
    public final float pixelWidthHeightRatio;
    public final int rotation;
    public final int errorCode;
    public final String errorMessage;

    public PlaybackStateEvent(int viewTag, String playbackState, boolean isPlaying, int durationMs,
                              int positionMs, boolean isMuted, int videoWidth, int videoHeight,
                              float pixelWidthHeightRatio, int rotation, int errorCode,
                              String errorMessage) {
        super(viewTag);
        this.playbackState = playbackState;
        this.isPlaying = isPlaying;
        this.durationMs = durationMs;
        this.positionMs = positionMs;
        this.isMuted = isMuted;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.rotation = rotation;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getEventName() {
        return "onVideoStateChanged";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap params = Arguments.createMap();
        params.putString("playbackState", playbackState);
        params.putBoolean("isPlaying", isPlaying);
        // Seconds as a double, as the position ticks send them.
        params.putDouble("duration", durationMs / 1000.0);
        params.putDouble("currentPosition", positionMs / 1000.0);
        params.putBoolean("isMuted", isMuted);
        params.putInt("videoWidth", videoWidth);
        params.putInt("videoHeight", videoHeight);
        params.putDouble("pixelWidthHeightRatio", pixelWidthHeightRatio);
        params.putInt("rotation", rotation);
        params.putInt("errorCode", errorCode);
        params.putString("errorMessage", errorMessage);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }
}
