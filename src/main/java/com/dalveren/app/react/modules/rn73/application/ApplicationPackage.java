package com.dalveren.app.react.modules.rn73.application;

import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.n;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ReactShadowNode;
import com.facebook.shopee.react.uimanager.ViewManager;

import java.util.List;

import kotlin.collections.c0;
import kotlin.collections.q;

import org.jetbrains.annotations.NotNull;

public final class ApplicationPackage implements ReactPackage {
    private final ApplicationPackageProvider provider;

    public ApplicationPackage(ApplicationPackageProvider provider) {
        this.provider = provider;
    }
    @NotNull
    @Override
    public List<NativeModule> createNativeModules(@NotNull ReactApplicationContext reactContext) {
        // Each call builds a new module on the given context, backed by the provider's info
        // module.
        return q.a(new RNApplicationModuleV2(reactContext, this.provider.applicationModule));
    }

    @NotNull
    @Override
    public List<ViewManager<View, ReactShadowNode<?>>> createViewManagers(
            @NotNull ReactApplicationContext reactContext
    ) {
        return c0.a_5;
    }

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Lookup by name is delegated, passing this package along with the name and context.
        return n.a(this, name, reactContext);
    }
}
