package com.dalveren.app.react.view.bigimage;

import android.widget.ImageView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.app.react.ReactManager;
import com.dalveren.react.modules.imageview.RNImageViewManager;
import com.dalveren.react.modules.imageview.ReactImageView2;

/**
 * RNBigImageView shown through the app's image view (ReactImageView2) instead of ReactBigImageView:
 * the packages register it in RNBigImageViewManager's place while android_use_shopee_rn_image_view
 * is on, so it takes the same "source" prop (uri, "centerInside" or "centerCrop", RGB 565).
 */
public class RNNewBigImageViewManager extends RNImageViewManager {

    public RNNewBigImageViewManager() {
        super(ReactManager.getContext(), null);
    }

    @Override
    public String getName() {
        return RNBigImageViewManager.REACT_CLASS;
    }

    /** A missing source, or one without a uri, clears the view. */
    @ReactProp(name = "source")
    public void setBigImageSource(ReactImageView2 view, ReadableMap map) {
        if (map == null || !map.hasKey("uri")) {
            setSource(view, null);
            return;
        }
        setSource(view, JavaOnlyArray.of(JavaOnlyMap.of("uri", map.getString("uri"))));
        String scaleType = map.hasKey("scaleType") ? map.getString("scaleType") : null;
        if ("centerInside".equals(scaleType)) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else if ("centerCrop".equals(scaleType)) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (map.hasKey("preferRgb565") && map.getBoolean("preferRgb565")) {
            view.setBitmapConfig("rgb_565");
        }
    }
}
