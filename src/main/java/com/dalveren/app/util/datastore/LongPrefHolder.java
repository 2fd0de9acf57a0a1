/*
 * Wraps a LongPref for the given store and key, inheriting its default of 0.
 */
package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore2;

import org.jetbrains.annotations.NotNull;

public final class LongPrefHolder {

    @NotNull
    public final LongPref longPref;

    public LongPrefHolder(@NotNull DataStore2 dataStore, @NotNull String key) {
        this.longPref = new LongPref(dataStore, key);
    }

}
