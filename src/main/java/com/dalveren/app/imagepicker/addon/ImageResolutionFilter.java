/*
 * A gallery filter that accepts an image only when both its width and its height meet configured
 * minimums. For rejected items it supplies an error message built from a string resource together
 * with those minimums.
 */
package com.dalveren.app.imagepicker.addon;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.util.GalleryFilters;

import org.jetbrains.annotations.NotNull;

public final class ImageResolutionFilter implements GalleryFilters.GalleryFilter {
    public final int minHeight;
    public final int minWidth;

    /**
     * The first argument is the minimum width and the second is the minimum height.
     */
    public ImageResolutionFilter(int i, int i2) {
        this.minWidth = i;
        this.minHeight = i2;
    }

    @Override // com.dalveren.app.util.GalleryFilters.GalleryFilter
    @NotNull
    public final String getErrorMessage() {
        return o0.u(R.string.error_image_resolution, this.minWidth, this.minHeight);
    }

    @Override // com.dalveren.app.util.GalleryFilters.GalleryFilter
    public final boolean accepts(@NotNull GalleryItemInfo galleryItemInfo) {
        // Both bounds are inclusive, and an item whose width and height are both 0 always passes.
        // For example, with minimums of 500x500, an item of 500x400 fails, 500x500 passes, 0x0
        // passes and 0x600 fails.
        return (this.minWidth <= galleryItemInfo.getWidth() && this.minHeight <= galleryItemInfo.getHeight()) || (galleryItemInfo.getWidth() == 0 && galleryItemInfo.getHeight() == 0);
    }
}
