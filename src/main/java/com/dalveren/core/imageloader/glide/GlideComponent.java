package com.dalveren.core.imageloader.glide;

import okhttp3.OkHttpClient;

import com.dalveren.core.imageloader.ExtraInfo;
import com.dalveren.core.imageloader.glide.apms.ApmsMemoryCache;

import org.jetbrains.annotations.NotNull;

/**
 * Extends Disposable, so holders also get dispose and remove.
 */
public interface GlideComponent extends Disposable {
    /**
     * Loader keyed by ExtraInfo; the two below take String models.
     */
    @NotNull
    com.bumptech.glide.load.Option<ExtraInfo> getImageKeyLoader();

    @NotNull
    com.bumptech.glide.load.Option<String> getDataLoader();

    @NotNull
    com.bumptech.glide.load.Option<String> getUrlLoader();

    /**
     * Builds a Glide OkHttp URL loader factory over the given client.
     */
    @NotNull
    com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory createOkHttpFactory(@NotNull OkHttpClient okHttpClient);

    void prepare();

    /**
     * Adds the component's own loaders to Glide's registry; called once the Glide it configured is
     * built. A component with none keeps this default.
     */
    default void registerComponents() {
    }

    void clearCache();

    void setApmListener(ApmsMemoryCache listener);

    void setUserAgent(@NotNull String userAgent);

    /** The folder name of the disk cache the Glide built for this component uses. */
    void setDiskCacheName(@NotNull String name);
}
