package com.dalveren.leego.renderv3.vaf.framework.boxshadow;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A box shadow's picture: the blurred shape of a view (its size and corner radii) grown by the
 * blur radius on every side, drawn opaque so that a tint gives it its colour. Shared through
 * ShadowCache by every view of the same size and shape.
 */
public class Shadow {

    final String key;
    int refCount = 0;
    private final Bitmap bitmap;
    private final Drawable drawable;

    Shadow(String key, Bitmap bitmap, Drawable drawable) {
        this.key = key;
        this.bitmap = bitmap;
        this.drawable = drawable;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The drawable of the bitmap; each user sets its bounds, alpha and tint before drawing.
     */
    public Drawable getDrawable() {
        return drawable;
    }
}
