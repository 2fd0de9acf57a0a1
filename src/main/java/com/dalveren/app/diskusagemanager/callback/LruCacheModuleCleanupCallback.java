/*
 * Cleanup callback for the LRUCacheModule storage. getDirectories returns up to two locations: the
 * app_LRUCacheModule folder beside the files directory, and the directory returned by the file
 * storage service. cleanup deletes each one through SafeFileDeleter, and the callback never asks
 * for active cleanup.
 */
package com.dalveren.app.diskusagemanager.callback;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.diskusagemanager.SafeFileDeleter;
import com.dalveren.core.filestorage.data.Result2;
import com.dalveren.core.filestorage.data.StorageScope;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LruCacheModuleCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {
    @Override
    public void cleanup(@NotNull CleanUpReason reason) {
        for (final String path : getDirectories()) {
            SafeFileDeleter.deleteQuietly(new File(path));
        }
    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
        // The first entry is always present and is built from the parent of getFilesDir(), for
        // example /x/files giving /x/app_LRUCacheModule.
        final ArrayList<String> result = CollectionsKt.arrayListOf(new String[]{ShopeeApplication.getInstance().getFilesDir().getParent() + File.separatorChar + "app_LRUCacheModule"});
        // The storage service is asked for an internal private directory on each call, cleanup
        // included. Only a Success result adds its path, so on failure the list holds just the
        // first entry.
        final Result2<File> dir = ShopeeApplication.getInstance().userComponent.getFileStorage().createDirectory("LRUCacheModule", new StorageScope.InternalPrivate(false));
        if (dir instanceof Result2.Success) {
            result.add(((File) ((Result2.Success) dir).getValue()).getPath());
        }
        return result;
    }

    @Override
    @NotNull
    public String getName() {
        return "app_LRUCacheModule";
    }
}
