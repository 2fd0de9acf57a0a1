/*
 * Accepts a cleanup callback and a function giving a Long size for a String key, then starts
 * cleanup on request.
 */
package com.dalveren.diskusagemanager;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface DiskUsageController {
    void setCleanUpCallback(@NotNull DiskUsageManager.DiskCleanUpCallback cleanUpCallback);

    void setFolderSizeProvider(@NotNull Function1<? super String, Long> folderSizeProvider);

    void startCleanUp();
}
