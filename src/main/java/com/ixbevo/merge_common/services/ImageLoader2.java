/*
 * Declares image loading by URL: a Bitmap returned directly, or an image shown in or preloaded for
 * an ImageView.
 */
package com.ixbevo.merge_common.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

public interface ImageLoader2 {
    /**
     * Always 0. It is set through initDefaultValue, so it is not a compile-time constant.
     */
    int defaultValue = initDefaultValue();

    static int initDefaultValue() {
        return 0;
    }

    @NotNull
    Bitmap loadBitmap(@NotNull Context context, @NotNull String url);

    void displayImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView);

    void preloadImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView);
}
