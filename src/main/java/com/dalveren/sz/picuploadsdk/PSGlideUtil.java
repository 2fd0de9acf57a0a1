package com.dalveren.sz.picuploadsdk;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Puts a component's icon drawable into its ImageView through Glide, so the icon is sized and
 * cached as the app's other images are.
 */
public final class PSGlideUtil {
    private PSGlideUtil() {
    }

    /**
     * Loads the drawable into the view; false when there is nothing to load (a null drawable or
     * view), and the caller then sets the drawable itself.
     */
    public static boolean applyDrawable(Drawable drawable, ImageView view) {
        if (drawable == null || view == null) {
            return false;
        }
        Glide.with(view).load(drawable).into(view);
        return true;
    }
}
