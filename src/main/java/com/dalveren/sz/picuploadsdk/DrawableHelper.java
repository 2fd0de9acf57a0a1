package com.dalveren.sz.picuploadsdk;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The top bar's way to show an icon drawable: the same as {@link PSGlideUtil#applyDrawable}.
 */
public final class DrawableHelper {
    private DrawableHelper() {
    }

    /** Loads the drawable into the view through Glide; false when there is nothing to load. */
    public static boolean tryApplyDrawable(Drawable drawable, ImageView view) {
        return PSGlideUtil.applyDrawable(drawable, view);
    }
}
