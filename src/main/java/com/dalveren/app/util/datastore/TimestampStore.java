package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore;

import org.jetbrains.annotations.NotNull;

public final class TimestampStore {

    @NotNull
    public final IntPref timestampPref;

    public TimestampStore(@NotNull DataStore datastore) {
        // Stored as an int under "timestamp"; reads 0 when unset.
        timestampPref = new IntPref(datastore, "timestamp", 0);
    }

}
