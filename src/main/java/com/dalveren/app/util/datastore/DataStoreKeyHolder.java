/*
 * Pairs a DataStore2 with a key; the key is fixed, while the store reference can be reassigned.
 */
package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore2;

public final class DataStoreKeyHolder {

    public DataStore2 dataStore;

    public final String key;

    public DataStoreKeyHolder(DataStore2 dataStore, String key) {
        this.dataStore = dataStore;
        this.key = key;
    }

}
