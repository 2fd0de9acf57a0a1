/*
 * Does the same registration as KeyboardReactPackage with the 73 types: a SPPNumKeyboardModule73
 * built on the application context and a SPPNumKeyboardViewManager73, each new per call in a
 * single-element list.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class KeyboardReactPackage73 implements ReactPackage {

    @NotNull
    @Override
    public final List<NativeModule> createNativeModules(@NotNull ReactApplicationContext reactApplicationContext) {
        return Collections.singletonList(new SPPNumKeyboardModule73(reactApplicationContext));
    }

    @NotNull
    @Override
    public final List<ViewManager> createViewManagers(@NotNull ReactApplicationContext reactApplicationContext) {
        // The lists from Collections.singletonList are immutable, so a caller that adds to them
        // gets UnsupportedOperationException.
        return Collections.singletonList(new SPPNumKeyboardViewManager73());
    }
}
