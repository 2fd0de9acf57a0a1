/*
 * Contract for showing or hiding the home tab bar, with one method for the sdkv2 request and
 * callback types and one for the older sdk types.
 */
package com.dalveren.app.ui.home.bottom;

import com.dalveren.app.react.modules.ui.tab.ShowHideTabBarCallback;
import com.dalveren.app.react.modules.ui.tab.ShowHideTabBarCallbackV2;
import com.dalveren.react.sdkv2.bridge.protocol.ShowHideHomeTabBarRequest;

import org.jetbrains.annotations.NotNull;

public interface BottomNavBridge {
    void setTabBarVisibility(@NotNull ShowHideHomeTabBarRequest request, @NotNull ShowHideTabBarCallbackV2 callback);

    void setTabBarVisibilityLegacy(@NotNull com.dalveren.react.sdk.bridge.protocol.ShowHideHomeTabBarRequest request, @NotNull ShowHideTabBarCallback callback);
}
