/*
 * Supplies two internal-storage folders to the disk usage manager under the name "mediasdk". Its
 * cleanup performs no deletion, and shouldCleanActively answers false.
 */
package com.dalveren.app.diskusagemanager.callback.business;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class MediaSDKCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    @Override
    @NotNull
    public String getName() {
        return "mediasdk";
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
        // Each path is the internal files dir, the platform separator and a folder name. The list
        // is rebuilt on every call rather than cached.
        return CollectionsKt.listOf(new String[]{
                "" + ShopeeApplication.getInstance().getFilesDir() + File.separatorChar + "ShopeeMedia",
                "" + ShopeeApplication.getInstance().getFilesDir() + File.separatorChar + "medias"});
    }

    @Override
    public void cleanup(@NotNull CleanUpReason cleanUpReason) {

    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }

}
