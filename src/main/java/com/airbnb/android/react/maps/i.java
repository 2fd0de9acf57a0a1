package com.airbnb.android.react.maps;

import java.util.HashMap;

/**
 * Shared helper under a short name: starts a map with its first entry, which the caller then adds
 * to.
 */
public final class i {
    private i() {
    }

    public static <V> HashMap<String, V> c(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
