/*
 * Base for bitmap post-processing: transform maps a source object to the bitmap to show, and
 * recycle is the subclass's release hook.
 */
package com.dalveren.livechat.impl.imageshopee;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public abstract class ImageTransformation {
    public abstract Bitmap transform(Object source);
    @NotNull
    public abstract void recycle();
}
