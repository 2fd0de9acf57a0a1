/*
 * Gets the string by calling methods on a class loaded at runtime by name, instead of through a
 * service. The constructor loads the class, creates one instance with its no-argument constructor,
 * and looks up two public methods that take a Context. Each failure is logged and leaves the
 * matching field null. check calls the primary method and falls back to the second one when the
 * first yields nothing.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.probe.checks.ResultCallback;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.lang.reflect.Method;

public class ReflectiveChannel extends BoundServiceChannel {

    /**
     * Null when the class could not be loaded, and then targetInstance and both methods stay null
     * too.
     */
    private Class targetClass;
    private Object targetInstance;
    private Method primaryMethod;
    private Method fallbackMethod;

    public ReflectiveChannel(Context context) {
        super(context);
        boolean classFound = false;
        try {
            String targetClassName = StringDecoder.decode("1619185916181204191C125B1E13581F1B0619583C13"
                    + "270419001F1113073E1A061A", "uvuwwvvvv");
            targetClass = Class.forName(targetClassName);
            classFound = true;
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            shieldPrintStackTrace(t);
        }
        // Without the class, or when instantiation fails, the constructor returns early and skips
        // both method lookups.
        if (classFound) {
            try {
                targetInstance = targetClass.newInstance();
            } catch (Throwable t) {
                LogUtils2.logErrorThrowable(t);
                shieldPrintStackTrace(t);
                return;
            }
        } else {
            return;
        }
        try {
            String methodName = StringDecoder.decode("1012013A373C33", "wwuuvuwww");
            // getMethod finds only public methods, inherited ones included, with a single Context
            // parameter.
            primaryMethod = targetClass.getMethod(methodName, Context.class);
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            shieldPrintStackTrace(t);
        }
        try {
            String methodName = StringDecoder.decode("11120133101317031A0222313E31", "vwuwuuvvv");
            fallbackMethod = targetClass.getMethod(methodName, Context.class);
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            shieldPrintStackTrace(t);
        }
    }

    /**
     * Returns null for a missing instance or method, a thrown invocation, or a non-String result,
     * since the failed cast is caught too.
     */
    private String invokeForString(Context context, Method method) {
        if (targetInstance == null) {
            return null;
        }
        if (method == null) {
            return null;
        }
        String v = null;
        try {
            v = (String) method.invoke(targetInstance, context);
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            shieldPrintStackTrace(t);
        }
        return v;
    }

    @Override
    public boolean isAvailable() {
        try {
            // Checks availability again on every call by class name alone; it does not confirm
            // that the constructor created an instance.
            String targetClassName = StringDecoder.decode("151A1A5814191304181F11591F11591E1B071A5B3E12"
                    + "250518001E1210053F18071B", "vuwvuwwvw");
            Class.forName(targetClassName);
            return true;
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            shieldPrintStackTrace(t);
        }
        return false;
    }

    @Override
    public void check(ResultCallback resultCallback) {
        if (resultCallback != null) {
            if (context != null) {
                if (!isAvailable()) {
                    resultCallback.onError(false, null);
                    return;
                }
                // For example, if the primary returns an empty string and the fallback returns a
                // value, that value goes to onSuccess. If both are null or empty, onError gets
                // true.
                String v = invokeForString(context, primaryMethod);
                if (TextUtils.isEmpty(v)) {
                    v = invokeForString(context, fallbackMethod);
                }
                if (TextUtils.isEmpty(v)) {
                    resultCallback.onError(true, StringDecoder.decode("101A07020C", "uwwvuvuwv"));
                } else {
                    resultCallback.onSuccess(v);
                }
            }
        }
    }

    // Intentionally does nothing; stands in for printing stack traces.
    public static void shieldPrintStackTrace(Throwable t) {
    }

}
