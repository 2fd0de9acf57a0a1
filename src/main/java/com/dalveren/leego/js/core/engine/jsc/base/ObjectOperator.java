/*
 * Reads and writes properties of one JavaScript object and calls its methods by name, all through
 * `TypeConvertor` with the stored context and value handle. A `jsValue` of -1 means there is no
 * object, and the two call methods then route the name to `JavaScriptRuntime.evaluateGlobalJSFunc`
 * instead, with `sync` false for `callFunction` and true for `syncCallFunction`. Each typed getter
 * goes through `getProperty` and casts its result. A value of the wrong type throws
 * `ClassCastException`, and a null result throws `NullPointerException` when `getBoolean`,
 * `getDouble`, `getInt` or `getLong` unbox it.
 */
package com.dalveren.leego.js.core.engine.jsc.base;

import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.js.core.engine.base.IObjectOperator;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;
import com.dalveren.leego.js.core.engine.jsc.jni.TypeConvertor;
import com.dalveren.leego.js.core.util.HMLog;

public class ObjectOperator implements IObjectOperator {

    public ObjectOperator(long jsContext, long value) {
        this.jsContext = jsContext;
        this.jsValue = value;
    }

    public long jsContext;
    public long jsValue;
    
    @Override
    public void callFunction(String funcName, Object... args) {
        HMLog.i("call", "callFunction " + funcName);
        // With no object, the name is run as a global function with a null script URI and `sync`
        // false, and any result is discarded.
        if (jsValue == -1) {
            JavaScriptRuntime.evaluateGlobalJSFunc(jsContext, funcName, null, false, args);
            return;
        }
        TypeConvertor.JSFunctionCallByName(jsContext, jsValue, funcName, args);
    }

    @Override
    public Object syncCallFunction(String funcName, Object... args) {
        HMLog.i("call", "syncCallFunction " + funcName);
        if (jsValue == -1) {
            return JavaScriptRuntime.evaluateGlobalJSFunc(jsContext, funcName, null, true, args);
        }
        // On the object path both call methods use the same native call; only this one hands its
        // result back.
        return TypeConvertor.JSFunctionCallByName(jsContext, jsValue, funcName, args);
    }
    
    @Override
    public boolean getBoolean(String key) {
        return (Boolean) getProperty(key);
    }

    @Override
    public double getDouble(String key) {
        return (Double) getProperty(key);
    }

    @Override
    public int getInt(String key) {
        // The property must arrive as a `Double`; the cast truncates toward zero, so 3.9 gives 3
        // and -3.9 gives -3.
        return (int) getDouble(key);
    }

    @Override
    public JSValue getJSValue(String key) {
        return (JSValue) getProperty(key);
    }

    @Override
    public long getLong(String key) {
        // Truncates like `getInt`; values beyond the long range clamp to `Long.MAX_VALUE` or
        // `Long.MIN_VALUE` under Java's narrowing rules.
        return (long) getDouble(key);
    }

    public Object getProperty(String key) {
        return TypeConvertor.JSValueGetProperty(jsContext, jsValue, key);
    }

    @Override
    public String getString(String key) {
        return (String) getProperty(key);
    }
    
    @Override
    public void set(String key, Object value) {
        TypeConvertor.JSValueSetProperty(jsContext, jsValue, key, value);
    }

}
