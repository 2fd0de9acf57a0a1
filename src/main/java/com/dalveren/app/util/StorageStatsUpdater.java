package com.dalveren.app.util;

import com.dalveren.app.pkgsize.diskusage.GetDiskUsageSize;

/**
 * Refreshes the user's storage statistics: measures the app's data size and keeps it, with the time
 * of collection, in the storage statistics store (GetDiskUsageSize does the measuring).
 */
public final class StorageStatsUpdater {

    public void updateStorageStats() {
        GetDiskUsageSize.get().diskUsage();
    }
}
