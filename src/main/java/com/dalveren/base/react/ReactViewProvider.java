package com.dalveren.base.react;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Native modules for the com.facebook.react context, as a raw ArrayList.
 */
public interface ReactViewProvider {
    @NotNull
    ArrayList provideNativeModulesV2(@NotNull ReactApplicationContext context);
}
