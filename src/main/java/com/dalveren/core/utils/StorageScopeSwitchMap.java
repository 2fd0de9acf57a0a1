package com.dalveren.core.utils;

import com.dalveren.core.filestorage.data.StorageLocation;

// Ordinal lookup table used when switching on the storage mode enum.
public final class StorageScopeSwitchMap {
    public static final int[] $SwitchMap$com$shopee$core$filestorage$data$StorageMode = new int[StorageLocation.values().length];

    static {
        // Values start at 1 so any mode other than these two keeps 0 and takes the default branch.
        $SwitchMap$com$shopee$core$filestorage$data$StorageMode[StorageLocation.EXTERNAL_SCOPED.ordinal()] = 1;
        $SwitchMap$com$shopee$core$filestorage$data$StorageMode[StorageLocation.EXTERNAL_LEGACY.ordinal()] = 2;
    }
}
