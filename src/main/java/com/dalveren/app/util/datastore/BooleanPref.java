/*
 * Boolean setting bound to one DataStore2 key. getValue passes defaultValue to the store's
 * getBoolean, and setValue writes a boxed Boolean in a StoreValue under the same key.
 */
package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.StoreValue;

public final class BooleanPref {

    public final DataStore2 dataStore;

    public final boolean defaultValue;

    public final String key;

    public BooleanPref(DataStore2 dataStore, String key, boolean defaultValue) {
        this.dataStore = dataStore;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        // Unlike IntPref.getValue, errors from the store are not caught here.
        return dataStore.getBoolean(key, defaultValue);
    }

    public final void setValue(boolean value) {
        DataStore2 dataStore = this.dataStore;
        String str = key;
        dataStore.putValue(str, new StoreValue<>(Boolean.valueOf(value)));
    }
}
