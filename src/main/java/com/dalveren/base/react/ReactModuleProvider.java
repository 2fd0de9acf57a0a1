/*
 * Creates React Native native modules for a non-null ReactApplicationContext and returns them as a
 * non-null list.
 */
package com.dalveren.base.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReactModuleProvider {
    @NotNull
    List<NativeModule> provideReactModules(@NotNull ReactApplicationContext context);
}
