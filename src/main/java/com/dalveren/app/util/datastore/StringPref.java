/*
 * String setting under one DataStore2 key: read with a non-null default, written as a StoreValue,
 * and removable.
 */
package com.dalveren.app.util.datastore;

import androidx.annotation.NonNull;

import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.StoreValue;

public final class StringPref {

    public final DataStore2 dataStore;

    public final String defaultValue;

    public final String key;

    /**
     * defaultValue is marked non-null, and getValue passes it to getString for keys that hold
     * nothing.
     */
    public StringPref(DataStore2 dataStore, String key, @NonNull String defaultValue) {
        this.dataStore = dataStore;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final String getValue() {
        return dataStore.getString(key, defaultValue);
    }

    /** getValue, under the name some readers call. */
    public final String get() {
        return getValue();
    }

    /**
     * Unlike GsonPref, the string is stored as given, with no JSON conversion.
     */
    public final void setValue(String value) {
        DataStore2 dataStore = this.dataStore;
        String str = key;
        dataStore.putValue(str, new StoreValue<>(value));
    }

    /** Drops the stored value, so getValue gives defaultValue again. */
    public final void remove() {
        dataStore.remove(key);
    }
}
