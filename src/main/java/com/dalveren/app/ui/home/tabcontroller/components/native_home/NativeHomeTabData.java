/*
 * TabData for the native home tab: callers pass only the key, and the type is always
 * BottomTab.HOME.
 */
package com.dalveren.app.ui.home.tabcontroller.components.native_home;

import com.dalveren.app.ui.home.BottomTab;
import com.dalveren.app.ui.home.tabcontroller.components.TabData;

import org.jetbrains.annotations.NotNull;

public final class NativeHomeTabData extends TabData {
    public NativeHomeTabData(@NotNull String key) {
        super(key, BottomTab.HOME);
    }
}
