/*
 * Abstract factory whose subclasses build the GlideImageLoader for an ImageLoaderConfig and a
 * BaseContext.
 */
package com.dalveren.core.imageloader;

import com.dalveren.core.context.BaseContext;
import com.dalveren.core.imageloader.glide.GlideImageLoader;

import org.jetbrains.annotations.NotNull;

public abstract class ImageLoaderEngineFactory {
    @NotNull
    public abstract GlideImageLoader createLoader(ImageLoaderConfig config, @NotNull BaseContext baseContext);
}
