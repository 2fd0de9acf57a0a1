/*
 * Registers toasts with React Native by creating one RNToastModule on each createNativeModules
 * call, using the provider its owning bridge holds at that moment. It contributes no view
 * managers.
 */
package com.dalveren.addon.toast;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dalveren.addon.toast.bridge.react.RNToastModule;

import java.util.Collections;
import java.util.List;

public final class ToastReactPackage implements ReactPackage {

    public final ToastBridgeBase bridge;

    public ToastReactPackage(ToastBridgeBase bridge) {

        this.bridge = bridge;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        // Because the provider is read here, a later change to bridge.provider affects only
        // modules created afterward.
        return Collections.singletonList(new RNToastModule(reactContext, bridge.provider));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {

        return Collections.emptyList();
    }
}
