/*
 * Abstract base that keeps the DataStore2 its subclasses read and write through mDataStore.
 */
package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore2;

abstract public class DataStoreBase {

    public final DataStore2 mDataStore;

    public DataStoreBase(DataStore2 dataStore) {
        mDataStore = dataStore;
    }

}
