/*
 * React package that exposes the progress addon to React Native. It adds no view managers and one
 * native module, RNProgressModule, which gets the addon's controller factory.
 */
package com.dalveren.addon.progress;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dalveren.addon.progress.bridge.react.RNProgressModule;

import java.util.Collections;
import java.util.List;

public final class ProgressReactPackage implements ReactPackage {

    public final ProgressAddon addon;

    public ProgressReactPackage(ProgressAddon addon) {
        this.addon = addon;
    }

    @NonNull
    @Override
    public final List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public final List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // The factory is read from the addon when the module is created. Because the module keeps
        // its own reference, replacing the addon's factory later does not affect a module that
        // already exists.
        return Collections.singletonList(new RNProgressModule(reactContext, addon.factory));
    }
}
