/*
 * Registers no web bridge modules: getModules returns a new empty, mutable list on each call, so
 * the keyboard exposes nothing through the web bridge.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import androidx.annotation.NonNull;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import java.util.ArrayList;
import java.util.List;

public final class KeyboardWebModules extends ModuleRegistry {
    @NonNull
    @Override
    public final List<BridgeModule> getModules() {
        return new ArrayList<>();
    }
}
