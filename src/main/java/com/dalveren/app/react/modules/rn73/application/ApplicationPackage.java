/*
 * React package that registers a single native module for application info, and no view managers.
 * The provider both creates this package and supplies the info source that the module is built
 * with.
 */
package com.dalveren.app.react.modules.rn73.application;

import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ReactShadowNode;
import com.facebook.shopee.react.uimanager.ViewManager;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ApplicationPackage implements ReactPackage {
    private final ApplicationPackageProvider provider;

    public ApplicationPackage(ApplicationPackageProvider provider) {
        this.provider = provider;
    }
    @NotNull
    @Override
    public List<NativeModule> createNativeModules(@NotNull ReactApplicationContext reactContext) {
        // A new RNApplicationModuleV2 is built on each call. It takes its data from the provider's
        // applicationModule field, which the provider sets once in its constructor.
        return CollectionsKt.listOf(new RNApplicationModuleV2(reactContext, this.provider.applicationModule));
    }

    @NotNull
    @Override
    public List<ViewManager> createViewManagers(
            @NotNull ReactApplicationContext reactContext
    ) {
        // The package adds no native UI components.
        return CollectionsKt.emptyList();
    }

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Defers name-based module lookup to the interface's default implementation, so lookup
        // behaves as if this method were not overridden.
        return ReactPackage.super.getModule(name, reactContext);
    }
}
