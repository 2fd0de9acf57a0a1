/*
 * Reports one internal-storage folder to the disk usage manager, registered under the name
 * "livequiz" that getName returns. Its cleanup deletes nothing, and shouldCleanActively is false.
 */
package com.dalveren.app.diskusagemanager.callback.business;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class SZLogCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    @Override
    @NotNull
    public String getName() {
        return "livequiz";
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
    	// The path is the files dir, the separator char and the folder name, built anew on each
    	// call into a one-element list.
    	return CollectionsKt.listOf(
        new StringBuilder()
            .append(ShopeeApplication.getInstance().getFilesDir())
            .append(File.separatorChar)
            .append("szlog")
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
