package com.dalveren.app.react.view.effectimage;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.ixtefen.android.appkit.logging.AppLogger;

/**
 * The legacy RNEffectImageView, registered while android_use_shopee_rn_image_view is off: a
 * ColorTintImageView with the same "src" and "filters" props as RNNewEffectImageViewManager
 * (grayscale and monochrome; blur needs the app's image view and is left to the new manager).
 */
public class RNEffectImageViewManager extends SimpleViewManager<ColorTintImageView> {

    private static final String FILTER_GRAYSCALE = "grayscale";
    private static final String FILTER_MONOCHROME = "monochrome";

    /** The same luma weights as RNNewEffectImageViewManager.GRAYSCALE_MATRIX. */
    public static final ColorMatrix GRAYSCALE_MATRIX = RNNewEffectImageViewManager.GRAYSCALE_MATRIX;

    @Override
    public String getName() {
        return "RNEffectImageView";
    }

    @Override
    public ColorTintImageView createViewInstance(ThemedReactContext context) {
        return new ColorTintImageView(context, null, null);
    }

    @ReactProp(name = "src")
    public void setSource(ColorTintImageView view, ReadableArray sources) {
        view.setSource(sources);
    }

    @ReactProp(name = "filters")
    public void setFilters(ColorTintImageView view, ReadableArray filterArray) {
        // Null or empty arrays change nothing, and filters already applied stay in place.
        if (filterArray == null || filterArray.size() == 0) {
            return;
        }
        try {
            for (int index = 0; index < filterArray.size(); index++) {
                ReadableMap map = filterArray.getMap(index);
                String type = map.getString("type");
                if (FILTER_GRAYSCALE.equals(type)) {
                    if (map.hasKey("enable") && map.getBoolean("enable")) {
                        view.setColorFilter(new ColorMatrixColorFilter(GRAYSCALE_MATRIX));
                    } else {
                        view.clearColorFilter();
                    }
                } else if (FILTER_MONOCHROME.equals(type) && map.hasKey("color")) {
                    int color = Color.parseColor(map.getString("color"));
                    float intensity = map.hasKey("intensity") ? (float) map.getDouble("intensity") : 1f;
                    view.applyTint(intensity, color);
                }
            }
        } catch (Exception e) {
            AppLogger.d(e);
        }
    }
}
