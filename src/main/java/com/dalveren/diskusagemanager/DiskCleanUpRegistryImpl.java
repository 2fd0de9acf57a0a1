package com.dalveren.diskusagemanager;

import com.dalveren.diskusagemanager.util.DefaultCleanUpCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The cleanup registrations made before the disk usage manager is built: directory records saved
 * under a feature name, each cleaned by a DefaultCleanUpCallback, and the default callbacks set for
 * this app version (the history). The app registers it with the service router as the CleanUpStore.
 */
public final class DiskCleanUpRegistryImpl implements CleanUpStore {

    private final LinkedHashMap<String, List<String>> records = new LinkedHashMap<>();
    private final ArrayList<DiskUsageManager.DiskCleanUpCallback> history = new ArrayList<>();

    @NotNull
    @Override
    public synchronized ArrayList<DiskUsageManager.DiskCleanUpCallback> getHistory() {
        return new ArrayList<>(history);
    }

    /**
     * One callback a saved feature, in the order the features were first saved.
     */
    @NotNull
    @Override
    public synchronized ArrayList<DiskUsageManager.DiskCleanUpCallback> getRecords() {
        ArrayList<DiskUsageManager.DiskCleanUpCallback> callbacks = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : records.entrySet()) {
            callbacks.add(new DefaultCleanUpCallback(entry.getKey(), null, entry.getValue()));
        }
        return callbacks;
    }

    /**
     * Saving a feature again replaces its directories.
     */
    @Override
    public synchronized void saveRecords(@NotNull String key, @NotNull List<String> records) {
        this.records.put(key, new ArrayList<>(records));
    }

    @Override
    public synchronized void setDefaultCallback(@NotNull DefaultCleanUpCallback cb) {
        history.add(cb);
    }
}
