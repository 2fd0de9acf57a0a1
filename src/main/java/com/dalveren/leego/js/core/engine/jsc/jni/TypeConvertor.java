package com.dalveren.leego.js.core.engine.jsc.jni;

/**
 * JNI bridge for the calls that convert Java values to and from JS values of one context: calling
 * a JS function, reading and writing an object's properties, and releasing a value's protection.
 * The context and value arguments are the native handles held by JSCValue and CallbackImpl.
 */
public final class TypeConvertor {

    private TypeConvertor() {
    }

    /** Lets the native side use its faster conversion of Java maps and lists. */
    public static native void enableFastConvert(boolean enable);

    /** Drops the protection of value, so the JS engine may collect it. */
    public static native void JSValueUnProtect(long jsContext, long value);

    /** Calls the JS function func with thisObj as `this`. */
    public static native Object JSFunctionCall(long jsContext, long thisObj, long func, Object... params);

    /** Calls the function named funcName on the JS object value. */
    public static native Object JSFunctionCallByName(long jsContext, long value, String funcName, Object... args);

    public static native Object JSValueGetProperty(long jsContext, long value, String key);

    public static native void JSValueSetProperty(long jsContext, long value, String key, Object propertyValue);
}
