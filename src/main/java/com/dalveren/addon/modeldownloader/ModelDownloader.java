/*
 * Synchronous model management contract: each operation returns a non-null ModelDownloaderResponse
 * directly instead of using callbacks. Most calls take a Context and a ModelDownloaderRequest.
 */
package com.dalveren.addon.modeldownloader;

import android.content.Context;

import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest;
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderResponse;

import org.jetbrains.annotations.NotNull;

public interface ModelDownloader {
    /**
     * getModelInfo is the only call that takes no request.
     */
    @NotNull ModelDownloaderResponse getModelInfo(@NotNull Context context);
    @NotNull ModelDownloaderResponse check(@NotNull Context context, @NotNull ModelDownloaderRequest request);
    @NotNull ModelDownloaderResponse download(@NotNull Context context, @NotNull ModelDownloaderRequest request);
    /**
     * cancel and delete take only the request, with no Context.
     */
    @NotNull ModelDownloaderResponse cancel(@NotNull ModelDownloaderRequest  request);
    @NotNull ModelDownloaderResponse update(@NotNull Context context, @NotNull ModelDownloaderRequest request);
    @NotNull ModelDownloaderResponse open(@NotNull Context context, @NotNull ModelDownloaderRequest request);
    @NotNull ModelDownloaderResponse start(@NotNull Context context, @NotNull ModelDownloaderRequest request);
    @NotNull ModelDownloaderResponse delete(@NotNull ModelDownloaderRequest request);
}
