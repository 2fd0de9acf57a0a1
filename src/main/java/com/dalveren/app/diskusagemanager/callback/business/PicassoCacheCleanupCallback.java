/*
 * Exposes one folder under the application's cache directory, not its files directory, to the disk
 * usage manager. It deletes that folder whenever cleanup is called, regardless of the reason.
 * shouldCleanActively returns false, so active cleaning is off.
 */
package com.dalveren.app.diskusagemanager.callback.business;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.diskusagemanager.SafeFileDeleter;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PicassoCacheCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    @Override
    @NotNull
    public String getName() {
        return "picasso";
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
    	return CollectionsKt.listOf(
        new StringBuilder()
            .append(ShopeeApplication.getInstance().getCacheDir())
            .append(File.separatorChar)
            .append("shopee_picasso_cache")
            .toString());
    }

    @Override
    public void cleanup(@NotNull CleanUpReason cleanUpReason) {
        // Walks the same list getDirectories reports, so a path added there also becomes a
        // deletion target here.
        for (String path : getDirectories()) {
            SafeFileDeleter.deleteQuietly(new File(path));
        }
    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }

}
