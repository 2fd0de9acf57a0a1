/*
 * Wraps a JavaScript function handle (context, function value and `this` object) as an `ICallback`
 * so Java code can invoke it. `call` does not run the function in place: it posts a task through
 * `ExecutorProxy` onto the stored executor, and that task calls `TypeConvertor.JSFunctionCall`
 * with the captured params. When no executor is given, or a null one is,
 * `JSThreadManager.IMMEDIATELY_EXECUTOR` is used. Because the work is posted, `call` always
 * returns null and the function's own return value never reaches the caller.
 */
package com.dalveren.leego.js.core.engine.jsc.base;

import android.os.Looper;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.leego.js.core.engine.base.ICallback;
import com.dalveren.leego.js.core.engine.jsc.JSThreadManager;
import com.dalveren.leego.js.core.engine.jsc.jni.TypeConvertor;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executor;

public class CallbackImpl implements ICallback {

    public long jsContext;
    public long jsValue;
    public long jsThisObj;
    private Executor executor;

    public CallbackImpl(long jsContext, long jsValue, long jsThisObj) {
        this.jsContext = jsContext;
        this.jsValue = jsValue;
        this.jsThisObj = jsThisObj;
        this.executor = JSThreadManager.IMMEDIATELY_EXECUTOR;
    }

    public CallbackImpl(long jsContext, long jsValue, long jsThisObj, Executor executor) {
        this.jsContext = jsContext;
        this.jsValue = jsValue;
        this.jsThisObj = jsThisObj;
        // A null executor falls back to the same default as the three-argument constructor, so
        // `executor` is never null afterwards.
        if (executor == null) {
            this.executor = JSThreadManager.IMMEDIATELY_EXECUTOR;
        } else {
            this.executor = executor;
        }
    }

    @Override
    public Object call(Object... params) {
        // A `jsValue` of -1 marks a callback with no function behind it; nothing is scheduled and
        // the params are dropped.
        if (jsValue == -1) return null;
        ExecutorProxy.executeOn(
                new Runnable() {
                    @Override
                    public void run() {
                        // Trace only when running on the main thread
                        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (onMainThread) {
                            Tracer.begin("run", "com/dalveren/leego/js/core/engine/jsc/base/CallbackImpl$1", "runnable");
                        }
                        // The params array is captured by the task and read only when the executor
                        // runs it, so later changes to the array by the caller can show up in the
                        // call.
                        TypeConvertor.JSFunctionCall(jsContext, jsThisObj, jsValue, params);
                        if (onMainThread) {
                            Tracer.end("run", "com/dalveren/leego/js/core/engine/jsc/base/CallbackImpl$1", "runnable");
                        }
                    }
                },
                executor
        );
        // The result is null even when the JavaScript function returns something.
        return null;
    }
}
