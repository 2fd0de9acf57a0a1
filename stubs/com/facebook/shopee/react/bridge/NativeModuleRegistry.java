// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.NativeModuleRegistry: the native modules of an instance, by name.
package com.facebook.shopee.react.bridge;

import com.facebook.react.bridge.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class NativeModuleRegistry {
    private final ReactApplicationContext mReactApplicationContext;
    private final Map<String, NativeModule> mModules;

    public NativeModuleRegistry(ReactApplicationContext reactApplicationContext, Map<String, NativeModule> modules) {
        mReactApplicationContext = reactApplicationContext;
        mModules = new LinkedHashMap<>(modules);
    }

    public ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    public void registerModules(NativeModuleRegistry newRegister) {
        for (Map.Entry<String, NativeModule> entry : newRegister.mModules.entrySet()) {
            if (!mModules.containsKey(entry.getKey())) {
                mModules.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void notifyJSInstanceInitialized() {
        for (NativeModule module : mModules.values()) {
            module.initialize();
        }
    }

    public void onBatchComplete() {
    }

    public void notifyJSInstanceDestroy() {
        for (NativeModule module : mModules.values()) {
            module.invalidate();
        }
    }

    public boolean hasModule(String name) {
        return mModules.containsKey(name);
    }

    public NativeModule getModule(String name) {
        return mModules.get(name);
    }

    public <T extends NativeModule> boolean hasModule(Class<T> moduleInterface) {
        return getModule(moduleInterface) != null;
    }

    public <T extends NativeModule> T getModule(Class<T> moduleInterface) {
        for (NativeModule module : mModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public Collection<NativeModule> getAllModules() {
        return new ArrayList<>(mModules.values());
    }
}
