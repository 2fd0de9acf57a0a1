package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore;
import com.dalveren.core.datastore.StoreValue;

/**
 * Long value under one key, written as a boxed Long.
 */
public final class LongPref {

    public final DataStore dataStore;

    public final long defaultValue;

    public final String key;

    /**
     * The default is always 0; callers can't pass another.
     */
    public LongPref(DataStore dataStore, String key) {
        this.dataStore = dataStore;
        this.key = key;
        this.defaultValue = 0L;
    }

    public final void setValue(long value) {
        DataStore dataStore = this.dataStore;
        String str = key;
        dataStore.putValue(str, new StoreValue<>(Long.valueOf(value)));
    }
}
