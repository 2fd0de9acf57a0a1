/*
 * Stores one object as JSON under a single key, using WebRegister's shared Gson and the given
 * TypeToken in both directions. Reads fall back to defaultValue, itself a JSON string, when the
 * key is absent.
 */
package com.dalveren.app.util.datastore;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.web.WebRegister;
import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.StoreValue;

public class GsonPref<T> {

    public final DataStore2 dataStore;

    public final String defaultValue;

    public final TypeToken typeToken;

    public final String key;

    public GsonPref(DataStore2 dataStore, String key, @NonNull String defaultValue, TypeToken typeToken) {
        this.dataStore = dataStore;
        this.key = key;
        this.defaultValue = defaultValue;
        this.typeToken = typeToken;
    }

    public T getValue() {
        try {
            return WebRegister.gson.fromJson(dataStore.getString(key, defaultValue), typeToken.getType());
        } catch (Exception ex) {
            DataStore2 dataStore = this.dataStore;
            String str = key;
            dataStore.putValue(str, new StoreValue<>(defaultValue));
            return WebRegister.gson.fromJson(defaultValue, typeToken.getType());
        }
    }

    public void setValue(T value) {
        DataStore2 dataStore = this.dataStore;
        String str = key;
        // The value is serialized with the token's type, so getValue reads back the same shape.
        dataStore.putValue(str, new StoreValue<>(WebRegister.gson.toJson(value, typeToken.getType())));
    }
}
