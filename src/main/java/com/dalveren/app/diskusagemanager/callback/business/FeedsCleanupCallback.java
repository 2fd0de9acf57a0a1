/*
 * Declares four storage folders to the disk usage manager under the name "feed": two under
 * internal storage and two from getExternalFilesDir. When cleanup is called, it deletes all four,
 * whatever the reason. shouldCleanActively returns false, which turns active cleaning off.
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

public final class FeedsCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    @Override
    @NotNull
    public String getName() {
        return "feed";
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
        // Internal paths are joined by hand from files dir, separator and folder name. External
        // paths are the string form of getExternalFilesDir for the same folder names.
        return CollectionsKt.listOf(new String[]{
                "" + ShopeeApplication.getInstance().getFilesDir() + File.separatorChar + "feeds",
                String.valueOf(ShopeeApplication.getInstance().getExternalFilesDir("feeds")),
                "" + ShopeeApplication.getInstance().getFilesDir() + File.separatorChar + "feedlibrary",
                String.valueOf(ShopeeApplication.getInstance().getExternalFilesDir("feedlibrary"))});
    }

    @Override
    public void cleanup(@NotNull CleanUpReason cleanUpReason) {
        // Recomputes the list, so cleanup targets exactly the paths reported to the manager. Each
        // path gets its own deleteQuietly call, and the reason argument is not consulted.
        for (String path : getDirectories()) {
            SafeFileDeleter.deleteQuietly(new File(path));
        }
    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }
}
