package com.dalveren.app.network.processors.feed;

import com.dalveren.app.data.store.AuthPrefs;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.util.ClientStatsSyncManager;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The user component's feed response dependencies: the auth prefs, the user's info, the setting
 * and device stores and the client stats sync, handed on together.
 */
public final class FeedProcessor {
    public final AuthPrefs authPrefs;
    public final UserInfo userInfo;
    public final SettingConfigStore settingConfigStore;
    public final DeviceStore deviceStore;
    public final ClientStatsSyncManager syncManager;

    public FeedProcessor(AuthPrefs authPrefs,
            UserInfo userInfo,
            SettingConfigStore settingConfigStore,
            DeviceStore deviceStore,
            ClientStatsSyncManager syncManager) {
        this.authPrefs = authPrefs;
        this.userInfo = userInfo;
        this.settingConfigStore = settingConfigStore;
        this.deviceStore = deviceStore;
        this.syncManager = syncManager;
    }
}
