package com.dalveren.app.ui.webview;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.app.data.store.SettingConfigStore;

/**
 * Answers a web page's permission requests with the screen's permission handler and the setting store; the home screen's component (HomeComponent.inject) fills both fields.
 */
public class WebPermissionHelper {
    public PermissionHandler permissionHandler;

    public SettingConfigStore settingConfigStore;
}
