package com.dalveren.app.util.datastore;

import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.StoreValue;

import org.jetbrains.annotations.NotNull;

public final class IntPref {

    @NotNull
    public final DataStore2 dataStore;

    public final int defaultValue;

    @NotNull
    public final String key;

    public IntPref(@NotNull DataStore2 dataStore, @NotNull String key, int defaultValue) {
        this.dataStore = dataStore;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * A read that throws overwrites the key with defaultValue and returns it, so the unreadable
     * stored value is lost.
     */
    public final int getValue() {
        try {
            return dataStore.getInt(key, defaultValue);
        } catch (Exception ex) {
            DataStore2 dataStore = this.dataStore;
            String str = key;
            dataStore.putValue(str, new StoreValue<>(Integer.valueOf(defaultValue)));
            return defaultValue;
        }
    }

    /** getValue, under the name the chat requests read it by. */
    public final int get() {
        return getValue();
    }

    public final void setValue(int value) {
        DataStore2 dataStore = this.dataStore;
        String str = key;
        dataStore.putValue(str, new StoreValue<>(Integer.valueOf(value)));
    }
}
