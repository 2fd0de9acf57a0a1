package com.dalveren.app.react.view.bigimage;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * React Native manager for ReactBigImageView: an image loaded through the app's image loader, at
 * the size the source gives or else at the view's own size.
 */
public final class RNBigImageViewManager extends SimpleViewManager<ReactBigImageView> {

    public static final String REACT_CLASS = "RNBigImageView";

    /**
     * The image to show: its uri, an optional size (0 when not given), "centerInside" or
     * "centerCrop", and whether to decode as RGB 565 and play animations.
     */
    public static final class BigImageSource {
        public String uri;
        public int width;
        public int height;
        public String scaleType;
        public boolean preferRgb565;
        public boolean useAnimation;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public ReactBigImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new ReactBigImageView(reactContext);
    }

    /** A missing source shows the transparent placeholder. */
    @ReactProp(name = "source")
    public void setSource(ReactBigImageView view, ReadableMap map) {
        if (map == null) {
            view.setSource((String) null);
            return;
        }
        BigImageSource source = new BigImageSource();
        source.uri = map.hasKey("uri") ? map.getString("uri") : null;
        source.width = map.hasKey("width") ? map.getInt("width") : 0;
        source.height = map.hasKey("height") ? map.getInt("height") : 0;
        source.scaleType = map.hasKey("scaleType") ? map.getString("scaleType") : null;
        source.preferRgb565 = map.hasKey("preferRgb565") && map.getBoolean("preferRgb565");
        source.useAnimation = map.hasKey("useAnimation") && map.getBoolean("useAnimation");
        view.setSource(source);
    }
}
