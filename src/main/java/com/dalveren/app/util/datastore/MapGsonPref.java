/*
 * GsonPref for a map with default "{}", so a missing or unparseable value reads as an empty map.
 */
package com.dalveren.app.util.datastore;

import com.google.gson.reflect.TypeToken;
import com.dalveren.core.datastore.DataStore2;

import java.util.Map;

public final class MapGsonPref<K, T> extends GsonPref<Map<K, T>> {

    public MapGsonPref(DataStore2 dataStore, String path, TypeToken typeToken) {
        super(dataStore, path, "{}", typeToken);
    }

}
