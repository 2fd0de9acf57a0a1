/*
 * Carries one JavaScript promise's resolve and reject callbacks so native code can settle it with
 * a value or an error. resolve passes simple values through and turns any other object into JSON.
 * reject builds an error map with code, message, userInfo and a capped native stack. Both hop onto
 * mJsExecutor through ExecutorProxy before invoking a callback. The first runnable to run calls
 * its callback, then releases and nulls both callbacks, so any later settle finds them gone and is
 * reported instead of delivered.
 */
package com.dalveren.leego.js.core.engine.binding;

import android.os.Looper;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.log.Logs;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;
import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.leego.js.core.util.HMGsonUtil;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executor;

public class DREPromise {

    /**
     * At most this many frames are copied from a throwable; deeper frames are dropped.
     */
    private static final int ERROR_STACK_FRAME_LIMIT = 50;

    private static final String ERROR_MAP_KEY_MESSAGE = "message";
    private static final String ERROR_DEFAULT_MESSAGE = "Error not specified.";

    private static final String ERROR_MAP_KEY_CODE = "code";
    private static final String ERROR_DEFAULT_CODE = "EUNSPECIFIED";

    private static final String ERROR_MAP_KEY_USER_INFO = "userInfo";
    private static final String ERROR_MAP_KEY_NATIVE_STACK = "nativeStackAndroid";

    private static final String STACK_FRAME_KEY_CLASS = "class";
    private static final String STACK_FRAME_KEY_FILE = "file";
    private static final String STACK_FRAME_KEY_LINE_NUMBER = "lineNumber";
    private static final String STACK_FRAME_KEY_METHOD_NAME = "methodName";
    private static final String TAG = "DREPromise";
    /**
     * Both callbacks are nulled once the promise is settled, and the null checks below treat that
     * as "already settled".
     */
    private JSCCallback mReject;
    private JSCCallback mResolve;
    private Executor mJsExecutor;

    public DREPromise(JSCCallback resolve, JSCCallback reject, Executor executor) {
        mResolve = resolve;
        mReject = reject;
        mJsExecutor = executor;
    }

    /**
     * The value is converted on the calling thread before the hop. Only the callback invocation
     * runs on the executor.
     */
    public void resolve(final Object result) {
        final Object data;
        // Null, strings, numbers, booleans, DREMap and DREArray go through as they are. For
        // example, Integer 5 is passed unchanged, while any other object is serialized by
        // HMGsonUtil and wrapped in a JSValueAgent.
        if (result == null || result instanceof String || result instanceof Number || result instanceof Boolean
                || result instanceof DREMap || result instanceof DREArray) {
            data = result;
        } else {
            data = new JSValueAgent(HMGsonUtil.toJson(result));
        }

        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                // Runnables executed on the main thread are traced
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/engine/binding/DREPromise$1", "runnable");
                }
                if (DRELogger.INSTANCE.isLogEnable() && DRELogger.INSTANCE.isWriteCallBack()) {
                    Logs.t(TAG).i(DREPromise.this +";"+ mReject + " " + ";resolve; " + data);
                }
                // A non-null mResolve means nothing has settled yet. After the call, both handles
                // are released and cleared, so a second resolve or reject reaching the executor
                // takes the else branch.
                if (mResolve != null) {
                    mResolve.call(data);
                    mResolve.release();
                    mReject.release();
                    mResolve = null;
                    mReject = null;
                } else {
                    // A repeated settle is reported as an exception rather than thrown, so the
                    // executor thread keeps running.
                    ExceptionReporter.INSTANCE.report(new Exception("promise has been executed"));
                }
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/engine/binding/DREPromise$1", "runnable");
                }
            }
        },mJsExecutor);
    }

    /**
     * Each of these overloads forwards to the four-argument reject, passing null for every part it
     * omits.
     */
    public void reject(String code, String message) {
        this.reject(code, message, null, null);
    }

    public void reject(Throwable throwable) {
        this.reject(null, null, throwable, null);
    }

    public void reject(String code, Throwable throwable) {
        this.reject(code, null, throwable, null);
    }

    public void reject(Throwable throwable, DREMap userInfo) {
        this.reject(null, null, throwable, userInfo);
    }

    public void reject(String code, String message, Throwable throwable) {
        this.reject(code, message, throwable, null);
    }

    public void reject(String code, DREMap userInfo) {
        this.reject(code, null, null, userInfo);
    }

    public void reject(String code, Throwable throwable, DREMap userInfo) {
        this.reject(code, null, throwable, userInfo);
    }

    public void reject(String code, String message, DREMap userInfo) {
        this.reject(code, message, null, userInfo);
    }

    public void reject(String code, String message, Throwable throwable, DREMap userInfo) {
        // When the reject callback is already gone, the call returns at once: no error map is
        // built and nothing is reported, and mResolve is cleared as well.
        if (mReject == null) {
            mResolve = null;
            return;
        }
        final DREMap errorInfo = new DREMap();

        // A null code becomes "EUNSPECIFIED", so the map always has a code.
        if (code == null) {
            errorInfo.putString(ERROR_MAP_KEY_CODE, ERROR_DEFAULT_CODE);
        } else {
            errorInfo.putString(ERROR_MAP_KEY_CODE, code);
        }

        // The message comes from the explicit message first, then the throwable's own message
        // (which may itself be null), then the default text.
        if (message != null) {
            errorInfo.putString(ERROR_MAP_KEY_MESSAGE, message);
        } else if (throwable != null) {
            errorInfo.putString(ERROR_MAP_KEY_MESSAGE, throwable.getMessage());
        } else {
            errorInfo.putString(ERROR_MAP_KEY_MESSAGE, ERROR_DEFAULT_MESSAGE);
        }

        // The userInfo key is always written, holding null when no map was given.
        if (userInfo != null) {
            errorInfo.putMap(ERROR_MAP_KEY_USER_INFO, userInfo);
        } else {
            errorInfo.putNull(ERROR_MAP_KEY_USER_INFO);
        }

        if (throwable != null) {
            final StackTraceElement[] stack = throwable.getStackTrace();
            DREArray stackArray = new DREArray();

            // The loop stops at whichever is shorter, the stack or the limit. A throwable with 80
            // frames yields 50 entries, and one with 3 frames yields 3.
            for (int i = 0; i < stack.length && i < ERROR_STACK_FRAME_LIMIT; i++) {
                final StackTraceElement stackFrame = stack[i];

                DREMap stackFrameInfo = new DREMap();
                stackFrameInfo.putString(STACK_FRAME_KEY_CLASS, stackFrame.getClassName());
                stackFrameInfo.putString(STACK_FRAME_KEY_FILE, stackFrame.getFileName());
                stackFrameInfo.putInt(STACK_FRAME_KEY_LINE_NUMBER, stackFrame.getLineNumber());
                stackFrameInfo.putString(STACK_FRAME_KEY_METHOD_NAME, stackFrame.getMethodName());

                stackArray.addMap(stackFrameInfo);
            }

            errorInfo.putArray(ERROR_MAP_KEY_NATIVE_STACK, stackArray);
        } else {
            // With no throwable, an empty array keeps the nativeStackAndroid key present.
            errorInfo.putArray(ERROR_MAP_KEY_NATIVE_STACK, new DREArray());
        }

        // The throwable's message is logged only in debuggable builds.
        if (DebugUtil.isDebuggable() && throwable != null) {
            HMLog.e(TAG, "reject throwable msg: " + throwable.getMessage());
        }

        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/engine/binding/DREPromise$2", "runnable");
                }
                if (DRELogger.INSTANCE.isLogEnable() && DRELogger.INSTANCE.isWriteCallBack()) {
                    Logs.t(TAG).i(DREPromise.this + ";" + mReject + " " + ";reject; " + errorInfo);
                }
                // This uses the same settle-once guard as resolve, but keyed on mReject and
                // calling it with the error map.
                if (mReject != null) {
                    mReject.call(errorInfo);
                    mReject.release();
                    mResolve.release();
                    mResolve = null;
                    mReject = null;
                } else {
                    ExceptionReporter.INSTANCE.report(new Exception("promise has been executed"));
                }
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/engine/binding/DREPromise$2", "runnable");
                }
            }
        }, mJsExecutor);
    }
}
