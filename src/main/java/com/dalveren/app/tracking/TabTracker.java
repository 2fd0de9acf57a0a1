package com.dalveren.app.tracking;

import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.google.gson.JsonObject;

/**
 * The tracker of one user component. It is enabled when the setting config has BI tracking on
 * (the same switch that gives activities a real PageTracker); callers check {@link #enabled}
 * before reporting.
 */
public final class TabTracker {
    public final SettingConfigStore settingConfigStore;
    public final UserInfo userInfo;
    public final DeviceStore deviceStore;
    public final boolean enabled;

    public TabTracker(SettingConfigStore settingConfigStore, UserInfo userInfo, DeviceStore deviceStore) {
        this.settingConfigStore = settingConfigStore;
        this.userInfo = userInfo;
        this.deviceStore = deviceStore;
        this.enabled = settingConfigStore.biEnabled();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A switch of the home screen's bottom tab, logged as a click on the bottom tab bar of the
     * home page.
     */
    public void reportTabSwitch() {
        PageTracker.logClick(new JsonObject(), "bottom_tab", "", "home");
    }
}
