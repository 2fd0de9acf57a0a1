package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore;

/**
 * Pairs a key with a DataStore; only the key is final.
 */
public final class DataStoreKeyHolder {

    public DataStore dataStore;

    public final String key;

    public DataStoreKeyHolder(DataStore dataStore, String key) {
        this.dataStore = dataStore;
        this.key = key;
    }

}
