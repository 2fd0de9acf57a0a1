// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.defaults.DefaultTurboModuleManagerDelegate: serves the packages' modules as TurboModules (bridgeless mode); its Builder is handed to the instance builder.
package com.facebook.shopee.react.defaults;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import java.util.List;

public class DefaultTurboModuleManagerDelegate {
    private final ReactApplicationContext mContext;
    private final List<ReactPackage> mPackages;

    protected DefaultTurboModuleManagerDelegate(ReactApplicationContext context, List<ReactPackage> packages) {
        mContext = context;
        mPackages = packages;
    }

    /** The module of that name from the first package that has it, or null. */
    public NativeModule getModule(String moduleName) {
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                if (moduleName.equals(module.getName())) {
                    return module;
                }
            }
        }
        return null;
    }

    public static class Builder {
        public DefaultTurboModuleManagerDelegate build(ReactApplicationContext context, List<ReactPackage> packages) {
            return new DefaultTurboModuleManagerDelegate(context, packages);
        }
    }
}
