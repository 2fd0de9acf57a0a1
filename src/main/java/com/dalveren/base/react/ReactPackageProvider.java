package com.dalveren.base.react;

import com.facebook.react.ReactPackage;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A plugin that brings React Native packages; the plugin manager adds them to the React instance.
 */
public interface ReactPackageProvider {
    @NotNull
    List<ReactPackage> provideReactPackages();
}
