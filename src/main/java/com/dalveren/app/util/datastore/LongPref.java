/*
 * Long setting under one key with a fixed default of 0, so a key never written reads as 0L. Reads
 * and writes go straight to the DataStore2 with no error handling.
 */
package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.StoreValue;

public final class LongPref {

    public final DataStore2 dataStore;

    public final long defaultValue;

    public final String key;

    public LongPref(DataStore2 dataStore, String key) {
        this.dataStore = dataStore;
        this.key = key;
        this.defaultValue = 0L;
    }

    public final long getValue() {
        return dataStore.getLong(key, defaultValue);
    }

    public final void setValue(long value) {
        DataStore2 dataStore = this.dataStore;
        String str = key;
        dataStore.putValue(str, new StoreValue<>(Long.valueOf(value)));
    }
}
