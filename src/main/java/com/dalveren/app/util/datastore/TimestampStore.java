/*
 * Keeps an int setting under the key timestamp, which reads as 0 until it is written.
 */
package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore2;

import org.jetbrains.annotations.NotNull;

public final class TimestampStore {

    @NotNull
    public final IntPref timestampPref;

    public TimestampStore(@NotNull DataStore2 datastore) {
        timestampPref = new IntPref(datastore, "timestamp", 0);
    }

}
