package com.dalveren.leego.js.core.engine.binding;

import java.util.HashMap;

/**
 * A JS object passed between the engine and native code: a map of names to strings, numbers
 * (JS numbers arrive as Double), booleans, null, DREMap and DREArray. The typed getters read a
 * value that must be there and be of that type.
 */
public class DREMap extends HashMap<String, Object> {

    public DREMap() {
        super();
    }

    private Object require(String key) {
        if (!containsKey(key)) {
            throw new IllegalArgumentException("DREMap has no key: " + key);
        }
        return get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        return ((Number) require(key)).intValue();
    }

    public long getLong(String key) {
        return ((Number) require(key)).longValue();
    }

    public double getDouble(String key) {
        return ((Number) require(key)).doubleValue();
    }

    public boolean getBoolean(String key) {
        return (Boolean) require(key);
    }

    public DREMap getMap(String key) {
        return (DREMap) get(key);
    }

    public DREArray getArray(String key) {
        return (DREArray) get(key);
    }

    public boolean hasKey(String key) {
        return containsKey(key);
    }

    public boolean isNull(String key) {
        return get(key) == null;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putDouble(String key, double value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putMap(String key, DREMap value) {
        put(key, value);
    }

    public void putArray(String key, DREArray value) {
        put(key, value);
    }

    public void putNull(String key) {
        put(key, null);
    }
}
