/*
 * Reports two folders in the application's internal files directory to the disk usage manager
 * under the name "livestreaming". cleanup ignores its reason and deletes nothing, and
 * shouldCleanActively returns false. The class therefore contributes only a name and paths.
 */
package com.dalveren.app.diskusagemanager.callback.business;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LivestreamingCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    @Override
    @NotNull
    public String getName() {
        return "livestreaming";
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
        // Both entries share the internal files dir prefix and a separator char, and are rebuilt
        // on every call rather than cached.
        return CollectionsKt.listOf(new String[]{
                "" + ShopeeApplication.getInstance().getFilesDir() + File.separatorChar + "SSZEmoji",
                "" + ShopeeApplication.getInstance().getFilesDir() + File.separatorChar + "sz_live_roboto"});
    }

    @Override
    public void cleanup(@NotNull CleanUpReason cleanUpReason) {

    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }
}
