package com.dalveren.diskusagemanager;

import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Watches the app's disk use and asks the registered features to clean up their folders.
 */
public interface DiskUsageManager {

    /**
     * Size in bytes that the file or folder at path takes on disk.
     */
    long calculateDiskSize(@NotNull String path);

    /**
     * A feature's folders and how to clean them.
     */
    interface DiskCleanUpCallback {
        void cleanup(@NotNull CleanUpReason reason);

        @NotNull
        List<String> getDirectories();

        @NotNull
        String getName();

        /**
         * True when the feature wants its folders cleaned before the disk runs short.
         */
        boolean shouldCleanActively();
    }
}
