/*
 * Static bridge to the native JavaScript engine. It creates Hermes contexts, evaluates scripts,
 * bytecode and asset files, calls global functions, injects Java callbacks, reports heap data and
 * destroys contexts. Named scope globals are created, fetched and removed by calling functions on
 * the `_dre_rt` runtime object, and fetched ones are cached in `bizGlobalMap`. The native evaluate
 * call takes a value handle: 0, -1 or a cached scope global's value, depending on the caller.
 * Context creation reads one MMKV flag and one runtime switch value.
 */
package com.dalveren.leego.js.core.engine.jsc.jni;

import android.content.res.AssetManager;
import android.os.SystemClock;

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.js.core.engine.base.ICallback;
import com.dalveren.leego.js.core.engine.jsc.JSCUtils;
import com.dalveren.leego.js.core.engine.jsc.JSCValue;
import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.leego.js.core.util.HMLog;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/** This class provides APIs to create and destroy JavaScriptContext. */
public final class JavaScriptRuntime {

    /** 默认初始化堆内存大小 */
    private static final int DEFAULT_INIT_HEAP_SIZE = 16;

    /**
     * Cache of scope globals keyed by scope name. getScopeGlobal fills it and removeScopeGlobal
     * empties it. Both are synchronized on the class.
     */
    public static Map<String, JSCValue> bizGlobalMap = new HashMap<>();

    private static final String TAG = "JavaScriptRuntime";
    /**
     * Created on first use in `createHermesJSContext` from MMKV's default instance.
     */
    private static MMKV mmkv;
    /**
     * Null until the first Hermes context is created, then holds the MMKV flag for the rest of the
     * process, so later writes to that key are not seen here.
     */
    private static volatile Boolean enableStringfyOpt;

    public static void forceGc(final long context) {
        // `currentThreadTimeMillis` counts CPU time of this thread, so the logged cost leaves out
        // time the thread spent blocked.
        long time = SystemClock.currentThreadTimeMillis();
        forceGcNative(context);
        HMLog.i(TAG, "collectGarbage cost " + (SystemClock.currentThreadTimeMillis() - time));
    }

    public static HashMap<String, Long> getHeapInfo(final long context, boolean isJSC) {
        // If the native call throws anything, including a link error, the caller gets this empty
        // map.
        HashMap<String, Long> ret = new HashMap<>();
        try {
            ret = getHeapInfoNative(context, isJSC);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public static void startTrackingHeapObjectStackTraces(long context) {
        try {
            // Any `Throwable` is swallowed and the native status code is ignored; the stop method
            // below works the same way.
            startTrackingHeapObjectStackTracesNative(context);
        } catch (Throwable ignored) {
        }
    }

    public static void stopTrackingHeapObjectStackTraces(long context) {
        try {
            stopTrackingHeapObjectStackTracesNative(context);
        } catch (Throwable ignored) {
        }
    }

    public static void initWithBuildIn(
            final long jsContext,
            final boolean resolveTimeout,
            final boolean enableForceGC,
            final JsEngineType engineType) {
        // The enum is passed to native code as its `intValue`.
        initWithBuildIn(jsContext, resolveTimeout, enableForceGC, engineType.intValue);
    }

    public static void createScopeGlobal(final long jsContext, String scopeName) {
        // Passes `"_dre_rt"` and `"createContext"` in the identifier and scriptUri slots with a 0
        // handle and `sync` false. It does not touch `bizGlobalMap`, so a later `getScopeGlobal`
        // still asks the runtime for the global.
        evaluateGlobalJSFuncNative(
                jsContext,
                0,
                "_dre_rt",
                "createContext",
                false,
                new Object[]{scopeName});
    }

    public static synchronized JSCValue getScopeGlobal(final long jsContext, final String scopeName
            , final boolean shouldCreate) {
        // A cached global is returned without a native call. When `shouldCreate` is false the
        // method returns null, even if the scope is cached.
        if (shouldCreate && bizGlobalMap.containsKey(scopeName)) {
            return bizGlobalMap.get(scopeName);
        } else if (shouldCreate) {
            Object obj = evaluateGlobalJSFuncNative(
                    jsContext,
                    -1,
                    "_dre_rt",
                    "getGlobal",
                    true,
                    new Object[]{scopeName});
            // A result that is not a `JSCValue` is neither cached nor returned, so the next call
            // asks the runtime again.
            if (obj instanceof JSCValue) {
                bizGlobalMap.put(scopeName, (JSCValue) obj);
                return (JSCValue) obj;
            }
        }
        return null;
    }

    public static synchronized void removeScopeGlobal(final long jsContext, String scopeName) {
        // The cache entry is dropped and released before the runtime is told to remove the global.
        // Being synchronized with `getScopeGlobal`, no lookup can return the entry between the two
        // steps.
        JSCUtils.release(bizGlobalMap.remove(scopeName));
        evaluateGlobalJSFuncNative(
                jsContext,
                -1,
                "_dre_rt",
                "removeGlobal",
                false,
                new Object[]{scopeName});
    }

    public static Object evaluateScopeGlobalJSFunc(
            final long jsContext,
            String scopeName,
            boolean isUseScope,
            final String identifier,
            final String scriptUri,
            final boolean sync,
            final Object... args) {
        if (isUseScope) {
            // This fetches the scope global and caches it if needed; when it is unavailable, the
            // function is not evaluated at all and null is returned.
            final JSCValue scopeGlobal = getScopeGlobal(jsContext, scopeName, true);
            if (scopeGlobal != null) {
                return evaluateGlobalJSFuncNative(
                        jsContext,
                        scopeGlobal.value,
                        identifier,
                        scriptUri,
                        sync,
                        args);
            } else {
                return null;
            }
        } else {
            // Without a scope the handle is 0, whereas `evaluateGlobalJSFunc` below passes -1.
            return evaluateGlobalJSFuncNative(
                    jsContext,
                    0,
                    identifier,
                    scriptUri,
                    sync,
                    args);
        }
    }

    public static Object evaluateGlobalJSFunc(
            final long jsContext,
            final String identifier,
            final String scriptUri,
            final boolean sync,
            final Object... args) {
        // Uses handle -1; `ObjectOperator` takes this path when it has no object.
        return evaluateGlobalJSFuncNative(
                jsContext,
                -1,
                identifier,
                scriptUri,
                sync,
                args);
    }

    public static Object evaluateJavaScript(
            final long jsContext, final String script, final String sourceUri) {
        // `getBytes()` uses the platform default charset, which is UTF-8 on Android.
        return evaluateJavaScriptBinary(jsContext, script.getBytes(), sourceUri);
    }

    public static Object evaluateJavaScriptBinary(
            final long jsContext, final byte[] binary, final String sourceUri) {
        return evaluateJavaScriptBinaryNative(jsContext, binary, sourceUri);
    }

    public static boolean injectGlobalJSFunc(
            final long jsContext, final String func, final String name, ICallback callback) {
        return injectGlobalJSFuncNative(jsContext, func, name, callback);
    }

    public static void dumpMemory(final long jsContext, final String filePath) {
        // Dumps happen only when `DebugUtil.shouldDumpJsMem()` allows them; otherwise the call
        // does nothing.
        if (DebugUtil.shouldDumpJsMem()) {
            dump(jsContext, filePath);
        }
    }

    public static void dumpRNMemory(final long jsContext, final String filePath) {
        if (DebugUtil.shouldDumpJsMem()) {
            dumpRN(jsContext, filePath);
        }
    }

    public static void destroyJSContext(long context) {
        // With no engine type given, `INVALID`'s value (`Integer.MIN_VALUE`) is passed.
        destroyJSContextNative(context, JsEngineType.INVALID.intValue);
    }

    public static void destroyJSContext(long context, final JsEngineType engineType) {
        destroyJSContextNative(context, engineType.intValue);
    }

    private static native void dump(final long jsContext, final String filePath);

    private static native void dumpRN(final long jsContext, final String filePath);

    private static native void initWithBuildIn(
            final long jsContext,
            final boolean resolveTimeout,
            final boolean enableForceGC,
            final int engineType);

    private static native Object evaluateGlobalJSFuncNative(
            final long jsContext,
            final long value,
            final String identifier,
            final String scriptUri,
            final boolean sync,
            final Object[] args);

    private static native HashMap<String, Long> getHeapInfoNative(
            final long context, boolean isJSC);

    private static native int startTrackingHeapObjectStackTracesNative(long context);
    private static native int stopTrackingHeapObjectStackTracesNative(long context);

    private static native boolean injectGlobalJSFuncNative(
            final long jsContext, final String func, final String name, ICallback callback);

    private static native long createJSContextNativeWithInitHeapSize(
            int initHeapSize, int warmupHeap, boolean stringfyOpt);

    private static native Object evaluateJavaScriptBinaryNative(
            final long jsContext, final byte[] binary, final String sourceUri);

    private static native void destroyJSContextNative(long context, int engineType);

    private static native void forceGcNative(long context);

    /** 支持的解析引擎 */
    public enum JsEngineType {
        // Hermes
        Hermes(0),
        // V8,
        V8(2),
        // INVALID
        INVALID(Integer.MIN_VALUE);

        /**
         * The number passed to native code: 0 for `Hermes`, 2 for `V8`, `Integer.MIN_VALUE` for
         * `INVALID`.
         */
        public final int intValue;

        JsEngineType(int intValue) {
            this.intValue = intValue;
        }
    }

    /**
     * 创建 hermes 引擎
     *
     * @param initHeapSize hermes 初始化堆
     * @return JavaScriptContext
     */
    public static long createHermesJSContext(int initHeapSize) {
        // The warmup heap comes from the runtime switch config, trimmed and parsed as an int. For
        // example, " 8 " gives 8, while an empty or unparsable value leaves 0.
        final String warmup = DRERuntimeSwitch.INSTANCE.getConfig("Hermes_Bytecode_Warmup").trim();
        int warmupHeap = 0;
        if (mmkv == null){
            mmkv = MMKV.defaultMMKV();
        }
        // The flag is read only once; see `enableStringfyOpt`.
        if (enableStringfyOpt==null) {
            enableStringfyOpt = mmkv.decodeBool("DRE_HERMES_STRINGFY_OPTIMIZE", false);
        }
        try {
            if (warmup != null && warmup.length() != 0) {
                warmupHeap = Integer.parseInt(warmup);
            }
        } catch (Exception e) {
        }
        return createJSContextNativeWithInitHeapSize(initHeapSize, warmupHeap, enableStringfyOpt);
    }

    // 生成JS脚本执行环境
    public static long createJSContext(final JsEngineType engineType) {
        long jsContext = 0;
        // Every engine type, including `V8` and `INVALID`, creates a Hermes context with the
        // default initial heap of 16.
        switch (engineType) {
            case Hermes:
            default:
                jsContext = createHermesJSContext(DEFAULT_INIT_HEAP_SIZE);
                break;
        }
        return jsContext;
    }

    public static void evaluateJavaScriptFile(
            final long jsContext, final AssetManager assetManager, final String path, final String sourceUri) {
        // Passes the asset manager, path and source URI to native code; no result comes back.
        evaluateJavaScriptFileNative(jsContext, assetManager, path, sourceUri);
    }

    private static native void evaluateJavaScriptFileNative(
            final long jsContext, final AssetManager assetManager, final String path, final String sourceUri);
}
