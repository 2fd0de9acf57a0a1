package com.dalveren.livechat.impl.imageshopee.base;

import android.graphics.drawable.Drawable;

import com.dalveren.livechat.impl.imageshopee.ImageTransformation;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The self-referencing T lets subclasses return their own type from chained setters.
 */
public abstract class BaseImageOptions<T extends BaseImageOptions<T>> {
    public Drawable placeholderDrawable;
    public Drawable errorDrawable;
    public ImageScaleType imageLoader;

    @NotNull
    public ArrayList transformations = new ArrayList<>();

    public ImageTransformation imageTransformation;

    // 强制使用自定义尺寸
    public Integer overrideWidth;
    public Integer overrideHeight;
}
