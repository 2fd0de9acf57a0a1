package com.dalveren.app.util.datastore;

import androidx.annotation.NonNull;

import com.dalveren.core.datastore.DataStore;
import com.dalveren.core.datastore.StoreValue;

/**
 * String value under one key; defaultValue must be non-null and is returned when the key is unset.
 */
public final class StringPref {

    public final DataStore dataStore;

    public final String defaultValue;

    public final String key;

    public StringPref(DataStore dataStore, String key, @NonNull String defaultValue) {
        this.dataStore = dataStore;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final String getValue() {
        return dataStore.getString(key, defaultValue);
    }

    public final void setValue(String value) {
        DataStore dataStore = this.dataStore;
        String str = key;
        dataStore.putValue(str, new StoreValue<>(value));
    }
}
