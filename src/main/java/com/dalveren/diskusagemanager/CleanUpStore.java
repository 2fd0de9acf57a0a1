package com.dalveren.diskusagemanager;

import com.dalveren.diskusagemanager.util.DefaultCleanUpCallback;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Cleanup registrations kept before the disk usage manager starts: saveRecords keeps a feature's
 * directory paths, and getHistory and getRecords give the cleanup callbacks to register.
 */
public interface CleanUpStore {
    @NotNull
    ArrayList<DiskUsageManager.DiskCleanUpCallback> getHistory();

    @NotNull
    ArrayList<DiskUsageManager.DiskCleanUpCallback> getRecords();

    /**
     * Records are saved under the given String key.
     */
    void saveRecords(@NotNull String key, @NotNull List<String> records);

    void setDefaultCallback(@NotNull DefaultCleanUpCallback cb);
}
