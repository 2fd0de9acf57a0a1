/*
 * Java handle for one JavaScript value, identified by a native context pointer and a value
 * pointer. Property reads and function calls are delegated to an ObjectOperator built from that
 * pair. set, callFunction and release are queued through ExecutorProxy onto the value's executor.
 * The getters and syncCallFunction run directly on the caller's thread and return the operator's
 * result. Equality and hashing use the pointer pair.
 */
package com.dalveren.leego.js.core.engine.jsc;

import android.os.Looper;
import android.os.Trace;

import androidx.annotation.NonNull;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.js.core.engine.base.IObjectOperator;
import com.dalveren.leego.js.core.engine.jsc.base.ObjectOperator;
import com.dalveren.leego.js.core.engine.jsc.jni.TypeConvertor;
import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executor;

public class JSCValue implements JSValue {
    public long context;
    public long value;
    private IObjectOperator objectOperator;
    @NonNull
    public Executor executor;
    /**
     * This flag is set as soon as release queues its work, not when the work has run.
     */
    public boolean isReleased = false;
    public JSCValue(long ctx, long mem) {
        this(ctx, mem, JSThreadManager.IMMEDIATELY_EXECUTOR);
    }

    /**
     * A null executor falls back to IMMEDIATELY_EXECUTOR, so the field starts non-null.
     */
    public JSCValue(long ctx, long mem, Executor executor) {
        context = ctx;
        value = mem;
        // The operator captures ctx and mem now; attachContext later changes only the context
        // field, which release, equals, hashCode and getJSContext read.
        objectOperator = new ObjectOperator(ctx, mem);
        if (executor == null) {
            this.executor = JSThreadManager.IMMEDIATELY_EXECUTOR;
        } else {
            this.executor = executor;
        }
    }

    public static JSCValue wrapper(long ctx, long mem) {
        return new JSCValue(ctx, mem);
    }

    public void attachContext(long ctx) {
        context = ctx;
    }

    /**
     * The new executor applies to the set, callFunction and release calls made after this point.
     */
    public void attachExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public long getIdentify() {
        return this.value;
    }

    @Override
    public void set(final String name, final Object value) {
        // With IMMEDIATELY_EXECUTOR the runnable runs inline before set returns. With a thread
        // executor it may run later, after set has returned.
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                // Runnables executed on the main thread are traced
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$1", "runnable");
                }
                objectOperator.set(name, value);
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$1", "runnable");
                }
            }
        },executor);
    }

    @Override
    public void callFunction(final String funcName, final Object... funcArgs) {
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$2", "runnable");
                }
                // A trace section named after the function is opened only in debuggable builds,
                // and is closed under the same check.
                if (DebugUtil.isDebuggable()) {
                    Trace.beginSection("callJsFunction." + funcName);
                }
                objectOperator.callFunction(funcName, funcArgs);
                if (DebugUtil.isDebuggable()) {
                    Trace.endSection();
                }
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$2", "runnable");
                }
            }
        },executor);
    }

    /**
     * There is no executor hop here; the operator's result is returned on the calling thread.
     */
    @Override
    public Object syncCallFunction(String funcName, Object... funcArgs) {
        return objectOperator.syncCallFunction(funcName, funcArgs);
    }

    @NonNull
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public JSValue getJSValue(String name) {
        return objectOperator.getJSValue(name);
    }

    @Override
    public int getInt(String name) {
        return objectOperator.getInt(name);
    }

    @Override
    public long getLong(String name) {
        return objectOperator.getLong(name);
    }

    @Override
    public double getDouble(String name) {
        return objectOperator.getDouble(name);
    }

    @Override
    public String getString(String name) {
        return objectOperator.getString(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return objectOperator.getBoolean(name);
    }

    @Override
    public long getJSContext() {
        return context;
    }

    @Override
    public void release() {
        // A second release returns at once even if the first one's unprotect is still queued.
        if (isReleased) return;
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$3", "runnable");
                }
                // This unprotects the native value on the executor's thread, using the context
                // field as it stands when the runnable runs.
                TypeConvertor.JSValueUnProtect(context, value);
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$3", "runnable");
                }
            }
        },executor);
        isReleased = true;
    }

    @Override
    public boolean equals(Object obj) {
        // The check uses instanceof, so a JSCContext or JSCCallback can equal a plain JSCValue
        // that holds the same two handles.
        if (!(obj instanceof JSCValue)) {
            return false;
        }
        JSCValue obj2 = (JSCValue) obj;
        return obj2.context == this.context && obj2.value == this.value;
    }

    @Override
    public int hashCode() {
        // Each 64-bit handle is folded by XOR-ing its high and low halves. For example, a context
        // of 0x100000002 gives 1 ^ 2 = 3, and the value is folded the same way and combined as 31
        // * 3 + folded value.
        int result = (int) (context ^ (context >>> 32));
        return 31 * result + (int) (value ^ (value >>> 32));
    }
}
