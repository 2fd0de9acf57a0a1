package com.dalveren.sz.picuploadsdk;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets drawables on image views for the views that offer it the first chance (KeyboardView's
 * toolbar icons); the caller sets the drawable itself only when this reports false.
 */
public final class PSDUtil {
    private PSDUtil() {
    }

    /** Puts drawable on view; false when there is no view to put it on. */
    public static boolean trySetDrawable(Drawable drawable, ImageView view) {
        if (view == null) {
            return false;
        }
        view.setImageDrawable(drawable);
        return true;
    }
}
