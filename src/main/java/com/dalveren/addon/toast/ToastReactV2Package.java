/*
 * Mirrors the first toast package for the second React package API. Each createNativeModules call
 * creates one RNToastModuleV2 from the owning base's current provider, and no view managers are
 * added. Module lookup by name is left to the interface's default behavior.
 */
package com.dalveren.addon.toast;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import com.dalveren.addon.toast.bridge.react.RNToastModuleV2;

import java.util.Collections;
import java.util.List;

public final class ToastReactV2Package implements com.facebook.shopee.react.ReactPackage {

    public final ToastReactV2Base bridge;

    public ToastReactV2Package(ToastReactV2Base bridge) {

        this.bridge = bridge;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        return Collections.singletonList(new RNToastModuleV2(reactContext, bridge.provider));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {

        return Collections.emptyList();
    }

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {

        // Only forwards to the interface default, so this override changes no behavior.
        return com.facebook.shopee.react.ReactPackage.super.getModule(name, reactContext);
    }
}
