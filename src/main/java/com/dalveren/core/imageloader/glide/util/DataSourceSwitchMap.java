/*
 * Builds two int tables when the class loads: one indexed by the ordinals of Glide's DataSource
 * enum, and one indexed by the ordinals of the image loader's own DataSource enum. Both map the
 * same five constants, in the same order, to case numbers 1 to 5. A branch keyed on a case number
 * therefore treats a Glide source and its namesake alike; for example, REMOTE is 2 in both tables.
 */
package com.dalveren.core.imageloader.glide.util;

import com.bumptech.glide.load.DataSource;

// Ordinal lookup tables used when switching on the data source enums.
public final class DataSourceSwitchMap {
    public static final int[] $SwitchMap$com$bumptech$glide$load$DataSource;
    public static final int[] $SwitchMap$com$shopee$core$imageloader$ImageDataSource;

    static {
        // Sized from values(), so any constant not listed below keeps 0, which no case number
        // uses.
        int[] glideOrdinals = new int[DataSource.values().length];
        glideOrdinals[DataSource.DATA_DISK_CACHE.ordinal()] = 1;
        glideOrdinals[DataSource.REMOTE.ordinal()] = 2;
        glideOrdinals[DataSource.LOCAL.ordinal()] = 3;
        glideOrdinals[DataSource.MEMORY_CACHE.ordinal()] = 4;
        glideOrdinals[DataSource.RESOURCE_DISK_CACHE.ordinal()] = 5;
        $SwitchMap$com$bumptech$glide$load$DataSource = glideOrdinals;
        int[] imageLoaderOrdinals = new int[com.dalveren.core.imageloader.DataSource.values().length];
        imageLoaderOrdinals[com.dalveren.core.imageloader.DataSource.DATA_DISK_CACHE.ordinal()] = 1;
        imageLoaderOrdinals[com.dalveren.core.imageloader.DataSource.REMOTE.ordinal()] = 2;
        imageLoaderOrdinals[com.dalveren.core.imageloader.DataSource.LOCAL.ordinal()] = 3;
        imageLoaderOrdinals[com.dalveren.core.imageloader.DataSource.MEMORY_CACHE.ordinal()] = 4;
        imageLoaderOrdinals[com.dalveren.core.imageloader.DataSource.RESOURCE_DISK_CACHE.ordinal()] = 5;
        $SwitchMap$com$shopee$core$imageloader$ImageDataSource = imageLoaderOrdinals;
    }
}
