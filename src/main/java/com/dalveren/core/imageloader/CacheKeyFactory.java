/*
 * Builds string cache keys, either from an interceptor request or from a BaseContext.
 */
package com.dalveren.core.imageloader;

import com.dalveren.core.context.BaseContext;

import org.jetbrains.annotations.NotNull;

public interface CacheKeyFactory {
    @NotNull
    String buildKey(@NotNull InterceptorRequest request);

    @NotNull
    String buildKeyForContext(@NotNull BaseContext baseContext);
}
