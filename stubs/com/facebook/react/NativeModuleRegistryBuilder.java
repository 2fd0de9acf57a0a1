// Stand-in for React Native's com.facebook.react.NativeModuleRegistryBuilder: gathers the native modules of packages,
// by name, into a NativeModuleRegistry that extends a running catalyst instance.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeModuleRegistryBuilder {
    private final ReactApplicationContext mReactApplicationContext;
    private final ReactInstanceManager mReactInstanceManager;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();

    public NativeModuleRegistryBuilder(ReactApplicationContext reactApplicationContext, ReactInstanceManager reactInstanceManager) {
        mReactApplicationContext = reactApplicationContext;
        mReactInstanceManager = reactInstanceManager;
    }

    /** As in React Native, a second module of one name is refused unless it may override the first. */
    public void processPackage(ReactPackage reactPackage) {
        List<NativeModule> modules = reactPackage.createNativeModules(mReactApplicationContext);
        if (modules == null) {
            return;
        }
        for (NativeModule module : modules) {
            String name = module.getName();
            NativeModule existing = mModules.get(name);
            if (existing != null && !module.canOverrideExistingModule()) {
                throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                        + " tried to override " + existing.getClass().getSimpleName() + " for module name " + name
                        + ". If this was your intention, set canOverrideExistingModule=true");
            }
            mModules.put(name, module);
        }
    }

    public NativeModuleRegistry build() {
        return new NativeModuleRegistry(mReactApplicationContext, mModules);
    }
}
