// Stand-in for React Native's com.facebook.react.bridge.JavaMethodWrapper: one @ReactMethod of a native module. It
// turns the arguments that JavaScript sent (a ReadableArray) into the method's parameter types, as the bridge does:
// numbers, booleans, strings, maps, arrays and Dynamic values as they come, a Callback from a callback id, and a
// trailing Promise from two callback ids (resolve, reject).
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JavaMethodWrapper {
    private final NativeModule mModule;
    private final Method mMethod;
    private final Class<?>[] mParameterTypes;
    private final int mJSArgumentsNeeded;
    private final String mType;

    public JavaMethodWrapper(NativeModule module, Method method, boolean isSync) {
        mModule = module;
        mMethod = method;
        mMethod.setAccessible(true);
        mParameterTypes = method.getParameterTypes();
        int needed = mParameterTypes.length;
        boolean promise = needed > 0 && mParameterTypes[needed - 1] == Promise.class;
        mJSArgumentsNeeded = promise ? needed + 1 : needed;
        mType = isSync ? BaseJavaModule.METHOD_TYPE_SYNC : promise ? BaseJavaModule.METHOD_TYPE_PROMISE : BaseJavaModule.METHOD_TYPE_ASYNC;
    }

    public Method getMethod() {
        return mMethod;
    }

    public String getType() {
        return mType;
    }

    /** The parameter types, as the JavaScript side needs them to place its callback ids. */
    public Class<?>[] getParameterTypes() {
        return mParameterTypes;
    }

    public Object invoke(JSInstance jsInstance, ReadableArray parameters) {
        String traceName = mModule.getName() + "." + mMethod.getName();
        if (mJSArgumentsNeeded != parameters.size()) {
            throw new JSApplicationIllegalArgumentException(traceName + " got " + parameters.size() + " arguments, expected " + mJSArgumentsNeeded);
        }
        Object[] arguments = new Object[mParameterTypes.length];
        int jsIndex = 0;
        for (int i = 0; i < mParameterTypes.length; i++) {
            try {
                arguments[i] = extract(mParameterTypes[i], jsInstance, parameters, jsIndex);
            } catch (RuntimeException e) {
                throw new JSApplicationIllegalArgumentException(e.getMessage() + " (constructing arguments for " + traceName + " at argument index " + jsIndex + ")", e);
            }
            jsIndex += mParameterTypes[i] == Promise.class ? 2 : 1;
        }
        try {
            return mMethod.invoke(mModule, arguments);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not invoke " + traceName, e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException("Could not invoke " + traceName, e.getCause());
        }
    }

    private static Object extract(Class<?> type, JSInstance jsInstance, ReadableArray parameters, int index) {
        if (type == Promise.class) {
            return new PromiseImpl(callback(jsInstance, parameters, index), callback(jsInstance, parameters, index + 1));
        }
        if (type == Callback.class) {
            return callback(jsInstance, parameters, index);
        }
        if (type == Dynamic.class) {
            return parameters.getDynamic(index);
        }
        if (!type.isPrimitive() && parameters.isNull(index)) {
            return null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return parameters.getBoolean(index);
        }
        if (type == double.class || type == Double.class) {
            return parameters.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return (float) parameters.getDouble(index);
        }
        if (type == int.class || type == Integer.class) {
            return (int) parameters.getDouble(index);
        }
        if (type == String.class) {
            return parameters.getString(index);
        }
        if (type == ReadableMap.class) {
            return parameters.getMap(index);
        }
        if (type == ReadableArray.class) {
            return parameters.getArray(index);
        }
        throw new RuntimeException("Got unknown argument class: " + type.getSimpleName());
    }

    private static Callback callback(JSInstance jsInstance, ReadableArray parameters, int index) {
        return parameters.isNull(index) ? null : new CallbackImpl(jsInstance, (int) parameters.getDouble(index));
    }
}
