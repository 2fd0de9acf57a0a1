/*
 * Fresco-backed React image view that can draw its image as a tinted monochrome, using the same
 * grayscale-plus-offset color matrix as the effect image view. The constructor hands the
 * controller builder and caller context to ReactImageView, and applyTint is the only added
 * behavior.
 */
package com.dalveren.app.react.view.effectimage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.react.views.image.ReactImageView;
import com.ixtefen.android.appkit.logging.AppLogger;

import java.util.ArrayList;

public final class ColorTintImageView extends ReactImageView {
    public ColorTintImageView(Context context, AbstractDraweeControllerBuilder draweeControllerBuilder, Object callerContext) {
        super(context, draweeControllerBuilder, null, callerContext);
        new ArrayList<>();
    }

    /**
     * postConcat makes the grayscale step run first, and the per-channel offsets are added to its
     * result, with values clamped to 0..255. For a pure blue tint (0,0,255) at intensity 1, only
     * blue gains 255, so the image ranges from blue to white. Offsets grow with the square of each
     * channel, so dark tint colors shift the image very little.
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

            // setColorFilter replaces whatever filter the view had before.
            setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } catch (Exception e) {
            AppLogger.d(e);
        }
    }
}
