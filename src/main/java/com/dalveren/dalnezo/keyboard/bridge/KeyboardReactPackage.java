/*
 * Registers the numeric keyboard with React Native: one native module built on the application
 * context and one view manager, each created fresh per call and wrapped in an immutable
 * single-element list.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class KeyboardReactPackage implements ReactPackage {

    @NotNull
    @Override
    public final List<NativeModule> createNativeModules(@NotNull ReactApplicationContext reactApplicationContext) {
        return Collections.singletonList(new SPPNumKeyboardModule(reactApplicationContext));
    }

    @NotNull
    @Override
    public final List<ViewManager> createViewManagers(@NotNull ReactApplicationContext reactApplicationContext) {
        // The view manager takes no context here; it receives one per view in createViewInstance.
        return Collections.singletonList(new SPPNumKeyboardViewManager());
    }
}
