package com.airbnb.android.react.maps;

import java.util.HashMap;

/**
 * Shared helper: starts a map with its first entry, which the caller then adds
 * to.
 */
public final class HashMapHelper {
    private HashMapHelper() {
    }

    public static <V> HashMap<String, V> c(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
