/*
 * Key-value storage for HTTP DNS backed by a data store, where each entry's stored key is built
 * from the host and the key.
 */
package com.dalveren.app.network.util;

import androidx.annotation.NonNull;

import app.text.format.AmountGrouping;

import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.StoreValue;
import com.dalveren.httpdns.storage.KeyValueStorage;

public final class DataStoreHttpDnsStorage implements KeyValueStorage {
    public final DataStore2 dataStore;

    public DataStoreHttpDnsStorage(DataStore2 dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public String get(String host, @NonNull String key) {
        // The stored key is built from host, "_" and key in the same way in get and put, so a
        // value put under a host and key pair is read back by get with the same pair.
        String keyHost = AmountGrouping.join(host, "_", key);
        return dataStore.getString(keyHost);
    }

    @Override
    public void put(String host, String key, String value) {
        String keyHost = AmountGrouping.join(host, "_", key);
        dataStore.putValue(keyHost, new StoreValue<>(value));
    }
}
