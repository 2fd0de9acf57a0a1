/*
 * Cleanup callback for the REACT_HTTP_CACHE_NETWORKING folder in the app cache directory. cleanup
 * deletes it through SafeFileDeleter, and the callback never asks for active cleanup.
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

public final class ReactHttpCacheCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {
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
    // The File is turned into its path string, giving <cacheDir>/REACT_HTTP_CACHE_NETWORKING.
    return CollectionsKt.listOf("" + ShopeeApplication.getInstance().getCacheDir() + File.separatorChar + "REACT_HTTP_CACHE_NETWORKING");
  }

  @Override
  @NotNull
  public String getName() {
    return "cache";
  }
}
