/*
 * Cleanup callback that reports the app's databases directory under the name "databases". Its
 * cleanup does nothing, and it never asks for active cleanup. The directory is listed, but nothing
 * in it is ever removed by this callback.
 */
package com.dalveren.app.diskusagemanager.callback;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DbCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    @Override
    public void cleanup(@NotNull CleanUpReason reason) {
        // Databases are never deleted by this callback.
    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
        // The path is the sibling of the files directory: if getFilesDir() is /x/files, the result
        // is /x/databases.
        return CollectionsKt.listOf(ShopeeApplication.getInstance().getFilesDir().getParent() + File.separatorChar + "databases");
    }

    @Override
    @NotNull
    public String getName() {
        return "databases";
    }
}
