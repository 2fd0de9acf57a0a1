/*
 * Registers one folder under the application's internal files directory with the disk usage
 * manager, under the name "apm". Its cleanup hook deletes nothing, and shouldCleanActively returns
 * false.
 */
package com.dalveren.app.diskusagemanager.callback.business;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ApmCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    @Override
    @NotNull
    public String getName() {
        return "apm";
    }
    
    @Override
    @NotNull
    public List<String> getDirectories() {
    	// The path is rebuilt on each call from the files dir, the platform separator char and the
    	// folder name, and returned as a one-element list.
    	return CollectionsKt.listOf(
        new StringBuilder()
            .append(ShopeeApplication.getInstance().getFilesDir())
            .append(File.separatorChar)
            .append("com.google.firebase.crashlytics-ndk")
            .toString());
    }

    /**
     * Takes the reason but performs no deletion, so calling it leaves disk contents unchanged.
     */
    @Override
    public void cleanup(@NotNull CleanUpReason cleanUpReason) {
    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }
}
