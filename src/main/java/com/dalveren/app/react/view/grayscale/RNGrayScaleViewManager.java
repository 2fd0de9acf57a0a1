/*
 * Exposes GrayScaleView to React Native as the native component RNGrayScaleView, with one boolean
 * prop, grayScale, that turns a desaturating color filter on or off for the view and everything
 * drawn inside it.
 */
package com.dalveren.app.react.view.grayscale;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RNGrayScaleViewManager extends ViewGroupManager<GrayScaleView> {

    @Override
    public String getName() {
        return "RNGrayScaleView";
    }

    @Override
    public GrayScaleView createViewInstance(ThemedReactContext context) {
        return new GrayScaleView(context);
    }

    /**
     * True puts the view on a hardware layer whose paint carries a zero-saturation color filter,
     * so all children come out gray when the layer is composited. False removes the layer, and the
     * filter goes with it.
     */
    @ReactProp(name = "grayScale")
    public void setGrayScale(GrayScaleView view, boolean isEnabled) {
        if (isEnabled) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);  // 0 means grayscale

            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

}
