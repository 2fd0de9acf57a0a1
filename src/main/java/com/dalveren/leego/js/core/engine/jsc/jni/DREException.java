package com.dalveren.leego.js.core.engine.jsc.jni;

import com.dalveren.leego.js.core.engine.JSContext;
import com.dalveren.leego.js.core.exception.ExceptionCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes exceptions thrown in a JS context to the callback of the bundle running in it, and keeps
 * for each (context, bundle) the extra text to add to its reports.
 */
public final class DREException {

    /** Gives the extra text for a report when asked. */
    public interface ExtraInfoCallback {
        String getExtra();
    }

    private static final Map<String, ExceptionCallback> CALLBACKS = new ConcurrentHashMap<>();
    private static final Map<String, ExtraInfoCallback> EXTRA_INFOS = new ConcurrentHashMap<>();
    private static volatile boolean inited = false;

    private DREException() {
    }

    /** Starts routing; reports before this are dropped. */
    public static void init() {
        inited = true;
    }

    private static String key(long jsContextId, String bundleName) {
        return jsContextId + "#" + bundleName;
    }

    public static void addJSContextExceptionCallback(JSContext jsContext, String bundleName, ExceptionCallback callback) {
        if (jsContext == null || callback == null) {
            return;
        }
        CALLBACKS.put(key(jsContext.getIdentify(), bundleName), callback);
    }

    public static void removeJSContextExceptionCallback(JSContext jsContext, String bundleName) {
        if (jsContext == null) {
            return;
        }
        String key = key(jsContext.getIdentify(), bundleName);
        CALLBACKS.remove(key);
        EXTRA_INFOS.remove(key);
    }

    public static void setExtraInfo(long jsContextId, String bundleName, ExtraInfoCallback callback) {
        if (callback == null) {
            EXTRA_INFOS.remove(key(jsContextId, bundleName));
        } else {
            EXTRA_INFOS.put(key(jsContextId, bundleName), callback);
        }
    }

    public static ExtraInfoCallback getExtraInfo(long jsContextId, String bundleName) {
        return EXTRA_INFOS.get(key(jsContextId, bundleName));
    }

    /**
     * A JS exception of the bundle in the context: handed to its callback. Returns false when none
     * is registered (or routing has not started).
     */
    public static boolean reportException(long jsContextId, String bundleName, Exception exception) {
        if (!inited) {
            return false;
        }
        ExceptionCallback callback = CALLBACKS.get(key(jsContextId, bundleName));
        if (callback == null) {
            return false;
        }
        callback.onException(exception);
        return true;
    }
}
