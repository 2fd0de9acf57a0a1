package com.dalveren.app.network.processors.feed;

import com.dalveren.app.data.store.AuthPrefs;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.util.ClientStatsSyncManager;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * What the feed response handling works with: auth prefs, the user's info, the setting config,
 * the device store and the client stats sync. The user component builds a new one on every call
 * (getFileProcessor).
 */
public final class FeedProcessor {
  public final AuthPrefs authPrefs;
  public final UserInfo userInfo;
  public final SettingConfigStore settingConfigStore;
  public final DeviceStore deviceStore;
  public final ClientStatsSyncManager syncManager;

  public FeedProcessor(
      AuthPrefs authPrefs,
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
