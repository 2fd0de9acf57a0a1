/*
 * Registers one internal-storage folder with the disk usage manager under the name "mmc". cleanup
 * leaves disk contents alone, and shouldCleanActively returns false.
 */
package com.dalveren.app.diskusagemanager.callback.business;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class MmcCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    @Override
    @NotNull
    public String getName() {
        return "mmc";
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
    	// The path is rebuilt from the application instance on each call, so it follows whatever
    	// getFilesDir returns at that moment.
    	return CollectionsKt.listOf(
        new StringBuilder()
            .append(ShopeeApplication.getInstance().getFilesDir())
            .append(File.separatorChar)
            .append("effect_sdk")
            .toString());
    }

    @Override
    public void cleanup(@NotNull CleanUpReason cleanUpReason) {
    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }

}
