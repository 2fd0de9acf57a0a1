/*
 * Singleton that exposes the Android system photo picker's maximum number of selectable images,
 * read from MediaStore.
 */
package com.ixbevo.photopicker.helper;

import android.provider.MediaStore;

import org.jetbrains.annotations.NotNull;

public final class PickImageLimit {
    @NotNull
    public static final PickImageLimit INSTANCE = new PickImageLimit();

    public final int getMaxLimit() {
        return MediaStore.getPickImagesMaxLimit();
    }
}
