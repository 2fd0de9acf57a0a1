package com.dalveren.react.modules.videoviewv2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.shopee.react.common.MapBuilder;
import com.facebook.shopee.react.uimanager.SimpleViewManager;
import com.facebook.shopee.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * React Native manager for VideoView on the com.facebook.shopee fork: plays the "source" url with
 * "muted", and sends the position ticks and state snapshots to JS. A dropped view stops its
 * position loop and releases its player.
 */
public final class VideoViewManager extends SimpleViewManager<VideoView> {
    public static final String REACT_CLASS = "RNVideoView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected VideoView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new VideoView(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(
                "onVideoPlaying", MapBuilder.of("registrationName", "onVideoPlaying"),
                "onVideoStateChanged", MapBuilder.of("registrationName", "onVideoStateChanged"));
    }

    @ReactProp(name = "source")
    public void setSource(VideoView view, @Nullable String source) {
        view.setSource(source);
    }

    @ReactProp(name = "muted")
    public void setMuted(VideoView view, boolean muted) {
        view.setMuted(muted);
    }

    @Override
    public void onDropViewInstance(@NonNull VideoView view) {
        super.onDropViewInstance(view);
        view.stopped = true;
        if (view.player != null) {
            view.player.release();
        }
    }
}
