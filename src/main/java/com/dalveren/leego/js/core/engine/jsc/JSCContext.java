/*
 * Wraps a native JavaScript context handle together with the engine type it was created for. The
 * create methods ask JavaScriptRuntime for a new context (Hermes unless another type is given) and
 * wrap it, while the wrapper methods wrap a handle that already exists. Scripts are evaluated by
 * passing their bytes and a source URL to the runtime. release destroys the context directly, at
 * most once.
 */
package com.dalveren.leego.js.core.engine.jsc;

import android.content.res.AssetManager;
import android.os.Trace;
import android.text.TextUtils;

import com.dalveren.leego.js.core.engine.JSContext;
import com.dalveren.leego.js.core.engine.base.IRecycler;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime.JsEngineType;

import java.util.concurrent.Executor;

public class JSCContext extends JSCValue implements JSContext {
    private final JsEngineType jsEngineType;

    public JSCContext(long ctx, JsEngineType type) {
        // A context is not itself a value, so the value handle is -1; this constructor leaves the
        // executor to JSCValue's immediate default.
        super(ctx, -1L);
        this.jsEngineType = type;
    }

    public JSCContext(long ctx, Executor executor, JsEngineType type) {
        super(ctx, -1L, executor);
        this.jsEngineType = type;
    }

    public static JSCContext create() {
        JsEngineType type = JsEngineType.Hermes;
        return JSCContext.wrapper(JavaScriptRuntime.createJSContext(type), type);
    }

    public static JSCContext create(JsEngineType type) {
        return JSCContext.wrapper(JavaScriptRuntime.createJSContext(type), type);
    }

    public static JSCContext create(JsEngineType type, Executor executor) {
        return JSCContext.wrapper(JavaScriptRuntime.createJSContext(type), executor, type);
    }

    public static JSCContext wrapper(long context, JsEngineType type) {
        return new JSCContext(context, type);
    }

    public static JSCContext wrapper(long context, Executor executor, JsEngineType type) {
        return new JSCContext(context, executor, type);
    }

    /**
     * The INVALID type is what release later hands to destroyJSContext.
     */
    public static JSCContext wrapperWithoutJsEngineType(long context) {
        return new JSCContext(context, JsEngineType.INVALID);
    }

    @Override
    public Object evaluateJavaScript(String script) {
        return evaluateJavaScript(script, "");
    }

    @Override
    public Object evaluateJavaScript(String script, String sourceUrl) {
        // Null or empty scripts return null without reaching the runtime.
        if (TextUtils.isEmpty(script)) {
            return null;
        }
        // A null URL is replaced by an empty one because evaluateJavaScriptBinary reads its length
        // and substring.
        if (sourceUrl == null) {
            sourceUrl = "";
        }
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        return evaluateJavaScriptBinary(script.getBytes(), sourceUrl);
    }

    @Override
    public void evaluateJavaScriptFile(AssetManager assetManager, String path, String sourceUrl) {
        JavaScriptRuntime.evaluateJavaScriptFile(context, assetManager, path, sourceUrl);
    }

    @Override
    public Object evaluateJavaScriptBinary(byte[] data, String sourceUrl) {
        // The trace label keeps at most the first 50 characters of the URL; a 120-character URL is
        // cut to 50.
        Trace.beginSection("evaluateJavaScriptBinary: " + sourceUrl.substring(0, Math.min(sourceUrl.length(), 50)));
        Object result = JavaScriptRuntime.evaluateJavaScriptBinary(context, data, sourceUrl);
        Trace.endSection();
        return result;
    }

    /**
     * Unlike JSCValue.release, the context is destroyed directly on the calling thread, not
     * through the executor. The isReleased flag stops a second destroy.
     */
    @Override
    public void release() {
        if (isReleased) return;
        JavaScriptRuntime.destroyJSContext(context, jsEngineType);
        isReleased = true;
    }

    @Override
    public void setRecycler(IRecycler recycler) {

    }

    /**
     * Identity is the context handle itself, whereas JSCValue reports its value handle.
     */
    @Override
    public long getIdentify() {
        return context;
    }
}
