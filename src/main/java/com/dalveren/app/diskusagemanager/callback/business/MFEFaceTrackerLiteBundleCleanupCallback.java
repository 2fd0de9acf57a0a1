/*
 * Points the disk usage manager at one folder of the internal files directory, using the same text
 * for the folder name and the callback name. Its cleanup does no deletion, and active cleaning is
 * off.
 */
package com.dalveren.app.diskusagemanager.callback.business;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class MFEFaceTrackerLiteBundleCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    @Override
    @NotNull
    public String getName() {
        return "MFEFaceTrackerLiteBundle";
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
        // StringBuilder appends the files dir File through its string form, then the separator
        // char and folder name. This gives one path in a single-element list.
        return CollectionsKt.listOf(
        new StringBuilder()
            .append(ShopeeApplication.getInstance().getFilesDir())
            .append(File.separatorChar)
            .append("MFEFaceTrackerLiteBundle")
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
