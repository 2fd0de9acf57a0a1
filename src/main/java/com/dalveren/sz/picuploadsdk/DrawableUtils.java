package com.dalveren.sz.picuploadsdk;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Drawable helpers for image buttons.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** True when the view already shows this drawable, so setting it again can be skipped. */
    public static boolean isAlreadySet(Drawable drawable, ImageView view) {
        return view.getDrawable() == drawable;
    }
}
