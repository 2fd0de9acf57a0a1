/*
 * Declares the three registration points of a navigation bridge, which take a home-jump
 * interceptor, an app-path handler and a navigate callback.
 */
package com.dalveren.app.web2.bridge;

import com.dalveren.app.web2.bridge.navigate.HomeJumpBridge;
import com.dalveren.app.web2.bridge.navigate.NavigateAppPathBridge;
import com.dalveren.app.web2.bridge.navigate.NavigateBridge;

import org.jetbrains.annotations.NotNull;

public interface NavigationBridge {
    void registerInterceptor(@NotNull HomeJumpBridge homeJumpBridge);

    void registerHandler(@NotNull NavigateAppPathBridge navigateAppPathBridge);

    void registerCallback(@NotNull NavigateBridge navigateBridge);
}
