package com.dalveren.base.react;

import com.facebook.shopee.react.ReactPackage;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A plugin that brings packages for the com.facebook.shopee React instance; they are registered
 * on its JS queue thread once its context exists.
 */
public interface ReactCallback {
    @NotNull
    List<ReactPackage> provideReactPackagesV2();
}
