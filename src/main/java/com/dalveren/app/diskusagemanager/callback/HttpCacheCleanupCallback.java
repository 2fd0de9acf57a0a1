/*
 * Cleanup callback for the HTTP_CACHE folder inside the app cache directory. On cleanup it deletes
 * every listed directory through SafeFileDeleter, so a failure is logged rather than thrown. It
 * never asks for active cleanup. Its name "cache" is shared with the two React HTTP cache
 * callbacks.
 */
package com.dalveren.app.diskusagemanager.callback;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.diskusagemanager.SafeFileDeleter;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class HttpCacheCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {
    @Override
    public void cleanup(@NotNull CleanUpReason reason) {
        for (final String path : getDirectories()) {
            SafeFileDeleter.deleteQuietly(new File(path));
        }
    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
        // Concatenating the File object uses its path string, giving <cacheDir>/HTTP_CACHE.
        return CollectionsKt.listOf("" + ShopeeApplication.getInstance().getCacheDir() + File.separatorChar + "HTTP_CACHE");
    }

    @Override
    @NotNull
    public String getName() {
        return "cache";
    }
}
