/*
 * Shared options for image requests, written as a self-typed fluent builder. Each setter stores
 * one value and returns this cast to T, so chained calls on a subclass keep the subclass type.
 * Values are only held here, in public fields, for whatever runs the request to read.
 */
package com.dalveren.livechat.impl.imageshopee.base;

import android.graphics.drawable.Drawable;

import com.dalveren.livechat.impl.imageshopee.ImageTransformation;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public abstract class BaseImageOptions<T extends BaseImageOptions<T>> {
    public Drawable placeholderDrawable;
    public Drawable errorDrawable;
    public ImageScaleType imageLoader;

    @NotNull
    public ArrayList<ImageTransformation> transformations = new ArrayList<>();

    public ImageTransformation imageTransformation;

    // 强制使用自定义尺寸
    public Integer overrideWidth;
    public Integer overrideHeight;

    /**
     * The cast holds only while each subclass names itself as T, as in Foo extends
     * BaseImageOptions<Foo>.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        return self();
    }

    public T error(Drawable drawable) {
        errorDrawable = drawable;
        return self();
    }

    public T overrideWidth(int width) {
        overrideWidth = width;
        return self();
    }

    public T overrideHeight(int height) {
        overrideHeight = height;
        return self();
    }

    public T imageTransformation(ImageTransformation transformation) {
        imageTransformation = transformation;
        return self();
    }

    public T imageLoader(ImageScaleType scaleType) {
        imageLoader = scaleType;
        return self();
    }
}
