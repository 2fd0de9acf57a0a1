/*
 * Raw ArrayList result like ReactModuleProviderLegacy, but with the context type taken from the
 * alternative bridge package.
 */
package com.dalveren.base.react;

import com.facebook.shopee.react.bridge.ReactApplicationContext;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ReactModuleProviderV3 {
    @NotNull
    ArrayList provideNativeModulesV2(@NotNull ReactApplicationContext context);
}
