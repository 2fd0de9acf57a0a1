/*
 * Supplies the numeric keyboard to two hosts: createReactPackage returns a new
 * KeyboardReactPackage for React Native, and createBridge returns a new KeyboardWebModules
 * registry for the web bridge without using the context.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.dalveren.addon.common.BridgeProvider;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import org.jetbrains.annotations.NotNull;

public abstract class KeyboardBridge implements BridgeProvider {
    @NotNull
    @Override
    public final ReactPackage createReactPackage() {
        return new KeyboardReactPackage();
    }

    @NotNull
    @Override
    public final ModuleRegistry createBridge(@NotNull final Context context) {
        return new KeyboardWebModules();
    }
}
