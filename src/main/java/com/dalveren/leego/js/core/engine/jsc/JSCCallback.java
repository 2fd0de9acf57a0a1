/*
 * Wraps a native JavaScript function, given as a context handle and a function handle, as a Java
 * callback. Invocations are delegated to a CallbackImpl built from the same handles, callback id
 * and executor. The JSCValue base keeps the handles for release, hashing and equality. The
 * factories default the callback id to -1 and the executor to IMMEDIATELY_EXECUTOR.
 */
package com.dalveren.leego.js.core.engine.jsc;

import com.dalveren.leego.js.core.engine.JSCallback;
import com.dalveren.leego.js.core.engine.base.ICallback;
import com.dalveren.leego.js.core.engine.jsc.base.CallbackImpl;

import java.util.concurrent.Executor;

public class JSCCallback extends JSCValue implements JSCallback {
    private final ICallback callback;

    /**
     * The base and the delegate get the same executor, so release and invocation run on the same
     * executor.
     */
    private JSCCallback(long ctx, long func, long callbackId, Executor executor) {
        super(ctx, func, executor);
        this.callback = new CallbackImpl(ctx, func, callbackId, executor);
    }

    public static JSCCallback wrapper(long ctx, long func) {
        return new JSCCallback(ctx, func, -1L, JSThreadManager.IMMEDIATELY_EXECUTOR);
    }

    public static JSCCallback wrapper(long ctx, long func, long callbackId) {
        return new JSCCallback(ctx, func, callbackId, JSThreadManager.IMMEDIATELY_EXECUTOR);
    }

    public static JSCCallback wrapper(long ctx, long func, Executor executor) {
        return new JSCCallback(ctx, func, -1L, executor);
    }

    @Override
    public Object call(Object... args) {
        return callback.call(args);
    }

    /**
     * Both handles are -1 and there is no delegate.
     */
    public JSCCallback() {
        super(-1L, -1L, JSThreadManager.IMMEDIATELY_EXECUTOR);
        this.callback = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JSCallback)) {
            return false;
        }
        final JSCallback obj2 = (JSCallback) obj;
        // Two callbacks are equal when their context and their identity (here the function handle)
        // match. The inherited hashCode hashes the same pair.
        return obj2.getJSContext() == this.getJSContext() &&
                obj2.getIdentify() == this.getIdentify();
    }
}
