/*
 * Load outcome callback that also gets the model and whether this is the first resource, plus the
 * DataSource on success.
 */
package com.dalveren.core.imageloader;

import org.jetbrains.annotations.NotNull;

public interface ExtendedResourceCallback<T> {
    void onResourceReady(T resource, Object model, @NotNull DataSource dataSource, boolean isFirstResource);

    void onLoadFailed(Exception exception, Object model, boolean isFirstResource);
}
