/*
 * Registers the fast image feature with React Native as one native module and one view manager,
 * each built fresh in a single-element list on every call.
 */
package com.dalveren.sz.bizcommon.rn.fastimage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public final class FastImagePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The module receives the application context so that it can later look up the current
        // activity when preloading.
        return Collections.singletonList(new FastImageViewModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new FastImageViewManager());
    }
}
