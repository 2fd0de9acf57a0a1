/*
 * Cleanup callback for one caller-supplied path. cleanup deletes that path and everything under
 * it. shouldCleanActively asks for active cleanup only when the size measured by the
 * DiskUsageManager from DiskUsageManagerProvider is greater than the threshold.
 */
package com.dalveren.app.diskusagemanager.callback;

import com.dalveren.app.diskusagemanager.DiskUsageManagerProvider;
import com.dalveren.app.diskusagemanager.SafeFileDeleter;
import com.dalveren.core.context.BaseContext;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class WebViewCacheCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

  @NotNull
  private final BaseContext baseContext;
  @NotNull
  private String filePath;
  private long threshold;

  /**
   * The threshold is compared in the same unit that calculateDiskSize returns.
   */
  public WebViewCacheCleanupCallback(@NotNull String filePath, long threshold,
      @NotNull BaseContext baseContext) {
    this.filePath = filePath;
    this.threshold = threshold;
    this.baseContext = baseContext;
  }

  @Override
  public void cleanup(@NotNull CleanUpReason reason) {
    for (final String path : getDirectories()) {
      SafeFileDeleter.deleteQuietly(new File(path));
    }
  }

  @Override
  public boolean shouldCleanActively() {
    final File f = new File(filePath);
    long spaceInfo = 0;
    // A missing path counts as size 0, so it never triggers cleanup unless the threshold is
    // negative.
    if (f.exists()) {
      final DiskUsageManager diskUsageManager = DiskUsageManagerProvider.getDiskUsageManager(baseContext);
      spaceInfo = diskUsageManager.calculateDiskSize(filePath);
    }
    // The comparison is strict: with threshold 100, a size of 100 gives false and 101 gives true.
    return spaceInfo > threshold;
  }

  @Override
  @NotNull
  public List<String> getDirectories() {
    return CollectionsKt.listOf(filePath);
  }

  @Override
  @NotNull
  public String getName() {
    return "webview_cache";
  }
}
