/*
 * Fetches raw bytes for a model and reports the model class it handles, the DataSource of the
 * bytes and a per-model cache key.
 */
package com.dalveren.core.imageloader;

import org.jetbrains.annotations.NotNull;

public interface DataFetcher<Model> {
    boolean isSupported(Model model);

    @NotNull
    byte[] fetchBytes(Model model) throws Exception;

    void cleanup();

    void cancel();

    @NotNull
    DataSource getDataSource();

    @NotNull
    Class<Model> getDataClass();

    @NotNull
    String getCacheKey(Model model);
}
