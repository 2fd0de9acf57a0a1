package com.dalveren.app.react.view.mediabrowserview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.shopee.react.common.MapBuilder;
import com.facebook.shopee.react.uimanager.SimpleViewManager;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

import java.util.Map;

/**
 * React Native manager for MediaBrowserView2 on the com.facebook.shopee fork: as
 * MediaBrowserViewManager, plus the "saveImage" command (saves the long-pressed image, a failure
 * comes back as onSaveImageFailure).
 */
public final class MediaBrowserViewManagerV2 extends SimpleViewManager<MediaBrowserView2> {
    public static final String REACT_CLASS = "MediaBrowserView";
    public static final int COMMAND_SAVE_IMAGE = 1;

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected MediaBrowserView2 createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MediaBrowserView2(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(
                "onImageChange", MapBuilder.of("registrationName", "onImageChange"),
                "onEndReach", MapBuilder.of("registrationName", "onEndReach"),
                "onImageClick", MapBuilder.of("registrationName", "onImageClick"),
                "onImageLongClick", MapBuilder.of("registrationName", "onImageLongClick"),
                "onSaveImageFailure", MapBuilder.of("registrationName", "onSaveImageFailure"));
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("saveImage", COMMAND_SAVE_IMAGE);
    }

    @Override
    public void receiveCommand(@NonNull MediaBrowserView2 view, int commandId, @Nullable ReadableArray args) {
        if (commandId == COMMAND_SAVE_IMAGE) {
            view.saveImage();
        }
    }

    @Override
    public void receiveCommand(@NonNull MediaBrowserView2 view, String commandId, @Nullable ReadableArray args) {
        if ("saveImage".equals(commandId) || String.valueOf(COMMAND_SAVE_IMAGE).equals(commandId)) {
            view.saveImage();
        }
    }

    @ReactProp(name = "mediaSources")
    public void setMediaSources(MediaBrowserView2 view, @Nullable ReadableArray mediaSources) {
        view.setMediaSources(MediaBrowserViewManager.toMediaList(mediaSources));
    }

    @ReactProp(name = "startIndex", defaultInt = 0)
    public void setStartIndex(MediaBrowserView2 view, int startIndex) {
        view.setStartIndex(startIndex);
    }
}
