/*
 * Holds a map-valued GsonPref together with a cache field that starts as null.
 */
package com.dalveren.app.util.datastore;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class MapPref<K, V> {

    public Map<K, ? extends V> cache;

    @NotNull
    public final GsonPref<Map<K, V>> mapStore;

    public MapPref(@NotNull GsonPref<Map<K, V>> mapStore) {
        this.mapStore = mapStore;
    }

}
