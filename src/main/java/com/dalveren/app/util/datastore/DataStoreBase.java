package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore;

/**
 * Base for stores built on one DataStore, fixed at construction.
 */
abstract public class DataStoreBase {

    public final DataStore mDataStore;

    public DataStoreBase(DataStore dataStore) {
        mDataStore = dataStore;
    }

}
