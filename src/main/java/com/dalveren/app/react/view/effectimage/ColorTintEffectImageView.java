/*
 * Effect image view for the React effect-image manager that can recolor its image as a tinted
 * monochrome. applyTint builds a single color matrix and installs it as the view's color filter,
 * which replaces any earlier filter such as plain grayscale.
 */
package com.dalveren.app.react.view.effectimage;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.facebook.react.uimanager.ThemedReactContext;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.core.context.BaseContext;
import com.dalveren.react.modules.imageview.ReactImageView2;

public final class ColorTintEffectImageView extends ReactImageView2 {
    public ColorTintEffectImageView(ThemedReactContext context, BaseContext baseContext) {
        super(context, baseContext);
    }

    /**
     * Converts to grayscale, then adds to each channel an offset of channel squared over 255,
     * times intensity. For red 200 at intensity 0.5, 200*200/255*0.5 ≈ 78.4 is added to every red
     * output. Alpha is untouched, and an intensity of 0 leaves plain grayscale.
     */
    public final void applyTint(float intensity, int color) {
        try {
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);

            // Grayscale first, then shift each channel toward the tint color
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.postConcat(RNEffectImageViewManager.GRAYSCALE_MATRIX);
            colorMatrix.postConcat(new ColorMatrix(
                    new float[]{
                            1, 0, 0, 0, (red * (red / 255f)) * intensity,
                            0, 1, 0, 0, (green * (green / 255f)) * intensity,
                            0, 0, 1, 0, (blue * (blue / 255f)) * intensity,
                            0, 0, 0, 1, 0
                    }));

            setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } catch (Exception e) {
            // On any failure the exception is logged and the previous filter stays on the view.
            AppLogger.d(e);
        }
    }
}
