// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.ReactPackage: a group of native modules and view managers.
package com.facebook.shopee.react;

import com.facebook.react.*;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);

    /**
     * The module of the given name, for packages that make their modules one at a time; as in
     * React Native, a package that does not is asked for none and answers null.
     */
    default NativeModule getModule(String name, ReactApplicationContext reactContext) {
        return null;
    }
}
