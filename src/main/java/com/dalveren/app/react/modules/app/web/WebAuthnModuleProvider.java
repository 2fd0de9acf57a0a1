/*
 * Registers one WebAuthn bridge module with the web bridge registry, built from the activity given
 * at construction. Each getModules call creates a new WebAuthnWebBridge from the stored context.
 */
package com.dalveren.app.react.modules.app.web;

import android.app.Activity;
import android.content.Context;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Provider that registers WebAuthnWebBridge with the Web Bridge infrastructure
 */
public final class WebAuthnModuleProvider extends ModuleRegistry {
    @NotNull public final Context context;

    public WebAuthnModuleProvider(@NotNull Activity activity) {
        super();
        // The activity is kept only as a Context and passed to each bridge it creates.
        this.context = activity;
    }

    @NotNull
    @Override
    public List<BridgeModule> getModules() {
        return CollectionsKt.listOf(new WebAuthnWebBridge(context));
    }
}
