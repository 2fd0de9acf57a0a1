/*
 * React Native view manager, exposed to JavaScript as RNEffectImageView, that creates tint-capable
 * effect image views and applies a list of filters to them. Each entry of the filters prop is read
 * in order and dispatched by its type to a grayscale color filter, a monochrome tint on the view,
 * or a blur radius. Grayscale and monochrome both set the view's single color filter, while blur
 * is set separately, so blur can combine with either. The base context given to the constructor is
 * passed to every view the manager creates.
 */
package com.dalveren.app.react.view.effectimage;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.core.context.BaseContext;
import com.dalveren.react.modules.imageview.RNImageViewManager;
import com.dalveren.react.modules.imageview.ReactImageView2;

public class RNNewEffectImageViewManager extends RNImageViewManager {
    private BaseContext mBaseContext;

    private static final String FILTER_GRAYSCALE = "grayscale";
    private static final String FILTER_MONOCHROME = "monochrome";
    private static final String FILTER_BLUR = "blur";

    /**
     * Rec. 709 luminance weights. They sum to 1, so white stays white and black stays black under
     * the grayscale matrix.
     */
    private static final float lumaRed = 0.2126f;
    private static final float lumaGreen = 0.7152f;
    private static final float lumaBlue = 0.0722f;

    /**
     * Each of the red, green and blue outputs becomes the same weighted luminance of the input;
     * for example, pure red (255,0,0) becomes about (54,54,54). Alpha passes through unchanged.
     */
    public static final ColorMatrix GRAYSCALE_MATRIX = new ColorMatrix(new float[]{
            lumaRed, lumaGreen, lumaBlue, 0.0f, 0.0f,
            lumaRed, lumaGreen, lumaBlue, 0.0f, 0.0f,
            lumaRed, lumaGreen, lumaBlue, 0.0f, 0.0f,
            0f, 0f, 0f, 1f, 0f,
    });

    public RNNewEffectImageViewManager(@NonNull BaseContext context) {
        super(context, null);
        mBaseContext = context;
    }

    @ReactProp(name = "filters")
    public void setFilters(ReactImageView2 imageView, ReadableArray filterArray) {
        // A null or empty array returns early, so filters already on the view stay in place rather
        // than being cleared.
        if (filterArray == null || filterArray.size() == 0) {
            return;
        }

        // Views from createViewInstance always pass this check; any other ReactImageView2 is left
        // unchanged.
        if (imageView instanceof ColorTintEffectImageView) {
            // The try wraps the whole loop, so one bad entry logs its exception and every entry
            // after it is skipped. A missing type (switching on null) or an unparseable color are
            // examples of bad entries.
            try {
                for (int index = 0; index < filterArray.size(); index++) {
                    ReadableMap map = filterArray.getMap(index);
                    String type = map.getString("type");
                    switch (type) {
                        case FILTER_GRAYSCALE:
                            // Grayscale and monochrome both replace the view's color filter, so
                            // the later one in the array wins. A disabled grayscale entry clears
                            // the current filter.
                            if (map.hasKey("enable") && map.getBoolean("enable")) {
                                imageView.setColorFilter(new ColorMatrixColorFilter(GRAYSCALE_MATRIX));
                            } else {
                                imageView.clearColorFilter();
                            }
                            break;
                        case FILTER_MONOCHROME:
                            // An entry without a color does nothing. Intensity defaults to 1 when
                            // absent, and the color string must be in a form Color.parseColor
                            // accepts, such as #RRGGBB.
                            if (map.hasKey("color")) {
                                int color = Color.parseColor(map.getString("color"));
                                float intensity = 1f;
                                if (map.hasKey("intensity")) {
                                    intensity = (float) map.getDouble("intensity");
                                }

                                ((ColorTintEffectImageView) imageView).applyTint(intensity, color);
                            }
                            break;
                        case FILTER_BLUR:
                            if (map.hasKey("radius")) {
                                double radius = map.getDouble("radius");
                                // A zero or negative radius is ignored, which leaves any blur
                                // already set on the view.
                                if (radius > 0) {
                                    imageView.setBlurRadius((float) radius);
                                }
                            }
                            break;
                        // Unknown filter types are skipped without error.
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                AppLogger.d(e);
            }
        }
    }

    @Override
    public ReactImageView2 createViewInstance(ThemedReactContext context) {
        return new ColorTintEffectImageView(context, mBaseContext);
    }

    @Override
    public String getName() {
        // The component name that JavaScript uses to refer to this native view.
        return "RNEffectImageView";
    }
}
