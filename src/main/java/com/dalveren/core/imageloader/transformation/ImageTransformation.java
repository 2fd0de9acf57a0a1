/*
 * Abstract contract pairing a non-null key string with transform, which takes an object plus a
 * width and height.
 */
package com.dalveren.core.imageloader.transformation;

import org.jetbrains.annotations.NotNull;

public abstract class ImageTransformation {
    @NotNull
    public abstract String getKey();
    public abstract Object transform(Object bitmap, int width, int height);
}
