package com.dalveren.base.react;

import com.facebook.shopee.react.bridge.ReactApplicationContext;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Native modules for the com.facebook.shopee context, as a raw ArrayList.
 */
public interface ReactViewProviderV2 {
    @NotNull
    ArrayList provideNativeModules(@NotNull ReactApplicationContext context);
}
