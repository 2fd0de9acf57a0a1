/*
 * Matches ReactModuleProvider, but takes its ReactApplicationContext from a different bridge
 * package than the returned NativeModule list.
 */
package com.dalveren.base.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReactModuleProviderV2 {
    @NotNull
    List<NativeModule> provideReactModulesV2(@NotNull ReactApplicationContext context);
}
