/*
 * Returns a new KeyboardReactPackage73 on each call, the counterpart of KeyboardBridge with no web
 * bridge.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import com.facebook.shopee.react.ReactPackage;
import com.dalveren.addon.common.ReactPackageProvider;

public abstract class KeyboardBridge73 implements ReactPackageProvider {
    @Override
    public final ReactPackage createReactPackage() {
        return new KeyboardReactPackage73();
    }
}
