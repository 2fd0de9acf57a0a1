/*
 * Gives CropImageView its bitmaps from one ImageRequestBuilder, reconfigured on every call. Any
 * exception during loading produces null instead of propagating.
 */
package com.dalveren.app.ui.image.crop;

import android.graphics.Bitmap;

import com.ixtefen.cropimage.library.CropImageView;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.core.imageloader.ScaleType;

import org.jetbrains.annotations.NotNull;

public final class CropBitmapLoader implements CropImageView.BitmapProvider {

    @NotNull
    public final ImageRequestBuilder<Bitmap> loader;
    public final int targetWidth;
    public final int targetHeight;

    public CropBitmapLoader(@NotNull ImageRequestBuilder<Bitmap> loader, int targetWidth, int targetHeight) {
        this.loader = loader;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public final Bitmap decodeCenterInside() {
        try {
            // Loads at the target size with center-inside scaling and animation switched on.
            loader.overrideSize(targetWidth, targetHeight);
            loader.scaleType(ScaleType.CENTER_INSIDE);
            loader.useAnimation(true);
            return loader.get();
        } catch (Exception exception) {
            return null;
        }
    }

    @Override
    public final Bitmap decodeSized(int w, int h) {
        try {
            // Only the size is set here; scale type and animation stay as the builder already has
            // them, such as after a call to decodeCenterInside.
            loader.overrideSize(w, h);
            return loader.get();
        } catch (Exception exception) {
            return null;
        }
    }

    @Override
    public final void isCancelled() {
    }
}
