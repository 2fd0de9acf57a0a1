/*
 * Plays the same role as ProgressReactPackage for ProgressAddonV2: no view managers and a single
 * RNProgressModuleV2 built with the addon's factory, on the v2 React package types.
 */
package com.dalveren.addon.progress;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import com.dalveren.addon.progress.bridge.react.RNProgressModuleV2;

import java.util.Collections;
import java.util.List;

public final class ProgressReactPackageV2 implements ReactPackage {

    public final ProgressAddonV2 addon;

    public ProgressReactPackageV2(ProgressAddonV2 addon) {
        this.addon = addon;
    }

    @NonNull
    @Override
    public final List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // The list is empty and immutable because this package registers no native UI views.
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public final List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Returns an immutable one-element list, so callers cannot add modules to it.
        return Collections.singletonList(new RNProgressModuleV2(reactContext, addon.factory));
    }

    // Delegates to the interface's default implementation
    @Override
    public final NativeModule getModule(String name, ReactApplicationContext reactContext) {
        return ReactPackage.super.getModule(name, reactContext);
    }
}
