package com.dalveren.leego.js.core.engine.base;

import com.dalveren.leego.js.core.engine.JSValue;

/**
 * Reads, writes and calls the members of one JS object.
 */
public interface IObjectOperator {

    void set(String key, Object value);

    void callFunction(String funcName, Object... args);

    Object syncCallFunction(String funcName, Object... args);

    JSValue getJSValue(String key);

    int getInt(String key);

    long getLong(String key);

    double getDouble(String key);

    String getString(String key);

    boolean getBoolean(String key);
}
