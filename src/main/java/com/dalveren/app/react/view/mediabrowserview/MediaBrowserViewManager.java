package com.dalveren.app.react.view.mediabrowserview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.app.ui.image.MediaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * React Native manager for MediaBrowserView: pages through "mediaSources" (images and videos)
 * from "startIndex", and sends page changes, the end of the list, taps and long presses to JS.
 */
public final class MediaBrowserViewManager extends SimpleViewManager<MediaBrowserView> {
    public static final String REACT_CLASS = "MediaBrowserView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected MediaBrowserView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MediaBrowserView(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(
                "onImageChange", MapBuilder.of("registrationName", "onImageChange"),
                "onEndReach", MapBuilder.of("registrationName", "onEndReach"),
                "onImageClick", MapBuilder.of("registrationName", "onImageClick"),
                "onImageLongClick", MapBuilder.of("registrationName", "onImageLongClick"));
    }

    @ReactProp(name = "mediaSources")
    public void setMediaSources(MediaBrowserView view, @Nullable ReadableArray mediaSources) {
        view.setMediaSources(toMediaList(mediaSources));
    }

    @ReactProp(name = "startIndex", defaultInt = 0)
    public void setStartIndex(MediaBrowserView view, int startIndex) {
        view.setStartIndex(startIndex);
    }

    /**
     * Each entry is a map with the MediaData fields (thumbnail, path, type 0 image / 1 video,
     * source); entries that are not maps are skipped, missing fields are empty (type image).
     */
    static List<MediaData> toMediaList(@Nullable ReadableArray array) {
        List<MediaData> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.size(); i++) {
            if (array.getType(i) != ReadableType.Map) {
                continue;
            }
            ReadableMap item = array.getMap(i);
            if (item == null) {
                continue;
            }
            list.add(new MediaData(
                    stringOf(item, "thumbnail"),
                    stringOf(item, "path"),
                    item.hasKey("type") && !item.isNull("type") ? item.getInt("type") : MediaData.TYPE_IMAGE,
                    item.hasKey("source") && !item.isNull("source") ? item.getString("source") : null));
        }
        return list;
    }

    private static String stringOf(ReadableMap item, String key) {
        return item.hasKey(key) && !item.isNull(key) ? item.getString(key) : "";
    }
}
