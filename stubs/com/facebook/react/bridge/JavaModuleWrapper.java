// Stand-in for React Native's com.facebook.react.bridge.JavaModuleWrapper: what the bridge calls when JavaScript
// calls a native module: the module's @ReactMethods (its own and those of its base classes) by method id, and
// invoke, which runs one with the arguments that JavaScript sent. Serves the classic stack and the fork alike.
package com.facebook.react.bridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JavaModuleWrapper {
    private final JSInstance mJSInstance;
    private final NativeModule mModule;
    private final List<JavaMethodWrapper> mMethods = new ArrayList<>();

    public JavaModuleWrapper(JSInstance jsInstance, NativeModule module) {
        mJSInstance = jsInstance;
        mModule = module;
        Set<String> names = new HashSet<>();
        for (Class<?> type = module.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                ReactMethod annotation = method.getAnnotation(ReactMethod.class);
                if (annotation == null || method.isBridge() || !names.add(method.getName())) {
                    continue;
                }
                mMethods.add(new JavaMethodWrapper(module, method, annotation.isBlockingSynchronousMethod()));
            }
        }
    }

    public NativeModule getModule() {
        return mModule;
    }

    public String getName() {
        return mModule.getName();
    }

    /** The methods in the order of their ids. */
    public List<JavaMethodWrapper> getMethodDescriptors() {
        return mMethods;
    }

    public void invoke(int methodId, ReadableArray parameters) {
        mMethods.get(methodId).invoke(mJSInstance, parameters);
    }

    public Object invokeSync(int methodId, ReadableArray parameters) {
        return mMethods.get(methodId).invoke(mJSInstance, parameters);
    }
}
