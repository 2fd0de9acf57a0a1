package com.ixtefen.imageeditor.filter;

import java.util.HashMap;

/**
 * One setting of a filter: named values (put takes the value first, then its key).
 */
public class FilterParams {
    public final HashMap<String, Object> values = new HashMap<>();

    public FilterParams() {
    }

    public FilterParams(FilterParams other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    public void put(Object value, String key) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    /** The turn in degrees (multiples of 90, not wrapped); 0 when none is set. */
    public int getRotation() {
        return getInt("rotation", 0);
    }
}
