/*
 * Groups storage measurements kept in one DataStore2: the app's data size with the time it was
 * last collected, the time disk speed was last measured, and the sequential read and write speeds.
 * The size and both times are LongPref values created without a default here, and the two speeds
 * are DataStoreKeyHolder entries, each bound to its own key.
 */
package com.dalveren.app.data.store;

import com.dalveren.app.util.datastore.DataStoreBase;
import com.dalveren.app.util.datastore.DataStoreKeyHolder;
import com.dalveren.app.util.datastore.LongPref;
import com.dalveren.core.datastore.DataStore2;

import org.jetbrains.annotations.NotNull;

public final class StorageStatsStore extends DataStoreBase {

    @NotNull
    public final LongPref dataSize;

    @NotNull
    public final LongPref lastDataSizeCollectionTime;

    @NotNull
    public final LongPref lastDiskSpeedMeasurementTime;

    @NotNull
    public final DataStoreKeyHolder sequentialReadSpeed;

    @NotNull
    public final DataStoreKeyHolder sequentialWriteSpeed;

    public StorageStatsStore(@NotNull DataStore2 dataStore2) {
        super(dataStore2);
        this.dataSize = new LongPref(dataStore2, "data_size");
        this.lastDataSizeCollectionTime = new LongPref(dataStore2, "last_data_size_collection_time");
        this.sequentialReadSpeed = new DataStoreKeyHolder(dataStore2, "sequential_read_speed");
        this.sequentialWriteSpeed = new DataStoreKeyHolder(dataStore2, "sequential_write_speed");
        this.lastDiskSpeedMeasurementTime = new LongPref(dataStore2, "last_disk_speed_measurement_time");
    }
}
