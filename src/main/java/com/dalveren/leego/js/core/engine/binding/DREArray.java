package com.dalveren.leego.js.core.engine.binding;

import java.util.ArrayList;

/**
 * A JS array passed between the engine and native code; its items are of the kinds DREMap holds.
 * The typed getters read an item of that type.
 */
public class DREArray extends ArrayList<Object> {

    public DREArray() {
        super();
    }

    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : value.toString();
    }

    public int getInt(int index) {
        return ((Number) get(index)).intValue();
    }

    public long getLong(int index) {
        return ((Number) get(index)).longValue();
    }

    public double getDouble(int index) {
        return ((Number) get(index)).doubleValue();
    }

    public boolean getBoolean(int index) {
        return (Boolean) get(index);
    }

    public DREMap getMap(int index) {
        return (DREMap) get(index);
    }

    public DREArray getArray(int index) {
        return (DREArray) get(index);
    }

    public boolean isNull(int index) {
        return get(index) == null;
    }

    public void addString(String value) {
        add(value);
    }

    public void addInt(int value) {
        add(value);
    }

    public void addLong(long value) {
        add(value);
    }

    public void addDouble(double value) {
        add(value);
    }

    public void addBoolean(boolean value) {
        add(value);
    }

    public void addMap(DREMap value) {
        add(value);
    }

    public void addArray(DREArray value) {
        add(value);
    }

    public void addNull() {
        add(null);
    }
}
