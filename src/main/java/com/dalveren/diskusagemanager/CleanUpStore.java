package com.dalveren.diskusagemanager;

import com.dalveren.diskusagemanager.util.DefaultCleanUpCallback;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The lists are raw, so this interface fixes no element type.
 */
public interface CleanUpStore {
    @NotNull
    ArrayList getHistory();

    @NotNull
    ArrayList getRecords();

    /**
     * Records are saved under the given String key.
     */
    void saveRecords(@NotNull String key, @NotNull ArrayList records);

    void setDefaultCallback(@NotNull DefaultCleanUpCallback cb);
}
