/*
 * Like ReactModuleProvider, but returns a raw ArrayList whose element types the compiler does not
 * check.
 */
package com.dalveren.base.react;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ReactModuleProviderLegacy {
    @NotNull
    ArrayList provideNativeModules(@NotNull ReactApplicationContext context);
}
