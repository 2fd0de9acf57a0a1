/*
 * For a given Activity, returns a non-null list of ModuleRegistry objects for the web bridge.
 */
package com.dalveren.base.web;

import android.app.Activity;

import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface WebBridgeProvider {
    @NotNull
    List<ModuleRegistry> provideWebBridgePackages(@NotNull Activity activity);
}
