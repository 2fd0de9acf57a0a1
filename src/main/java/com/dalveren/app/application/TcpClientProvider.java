/*
 * Assembles a new TcpPingHelper on every get call from the two stores it is given, the shared IO
 * executor from NetworkManager, an upload-log task and a ping callback.
 */
package com.dalveren.app.application;

import com.renreren.login.ui.activity.UploadLogTask;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.network.NetworkManager;
import com.dalveren.app.util.tcp.TcpPingHelper;
import com.dalveren.arch.network.store.NetworkConfigStore;

import javax.inject.Provider;

public final class TcpClientProvider implements Provider {
  public final AppModule component;

  public final Provider<SettingConfigStore> settingConfigStoreProvider;

  public final Provider<NetworkConfigStore> networkStoreProvider;

  public TcpClientProvider(
      AppModule component,
      Provider<SettingConfigStore> settingConfigStoreProvider,
      Provider<NetworkConfigStore> networkStoreProvider) {
    this.component = component;
    this.settingConfigStoreProvider = settingConfigStoreProvider;
    this.networkStoreProvider = networkStoreProvider;
  }

  @Override
  public final Object get() {
    // Both stores are fetched per call rather than at construction, so whatever their providers
    // return at that moment is used.
    SettingConfigStore settingConfigStore = settingConfigStoreProvider.get();
    NetworkConfigStore networkConfigStore = networkStoreProvider.get();
    return new TcpPingHelper(settingConfigStore, networkConfigStore, NetworkManager.getIoExecutor(),
        new UploadLogTask(1), new TcpPingCallback());
  }
}
