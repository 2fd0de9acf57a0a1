/*
 * One provider for three bindings by kind: 0 builds an AppFileDownloaderAddon whose factory wraps
 * the provided permissions, 1 a ContactPickerImpl over the provided contact store, and any other
 * kind a ReactPushSdkConfig over the provided device store.
 */
package com.dalveren.app.appuser;

import com.dalveren.addon.permissions.PermissionsProvider;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.LocationPrefs;
import com.dalveren.app.react.config.ReactPushSdkConfig;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.dalveren.app.react.modules.ui.contactpicker.ContactPickerImpl;
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2;

import javax.inject.Provider;

public final class ServiceProvider implements Provider {
  public final int kind;
  public final Object module;
  public final Provider provider;

  public ServiceProvider(AppUserModule module, Provider provider, int kind) {
    this.kind = kind;
    this.module = module;
    this.provider = provider;
  }

  /**
   * Fixes kind at 2, puts the device store provider in the provider slot, and puts the location
   * prefs provider in the module slot, which get then reads as a Provider.
   */
  public ServiceProvider(ReactDaggerComponent.NotiStoreProvider deviceStoreProvider,
      Provider locationPrefsProvider) {
    this.kind = 2;
    this.provider = deviceStoreProvider;
    this.module = locationPrefsProvider;
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        FileDownloaderFactory factory = new FileDownloaderFactory(
            (PermissionsProvider) this.provider
                .get());
        return new AppFileDownloaderAddon(factory);
      case 1:
        return new ContactPickerImpl(
            (ContactStore2) this.provider
                .get());
      default:
        // Under the second constructor this is the device store provider's value, the only input
        // the config gets.
        DeviceStore deviceStore = (DeviceStore) this.provider.get();
        LocationPrefs locationPrefs = (LocationPrefs) ((Provider) this.module).get();
        return new ReactPushSdkConfig(deviceStore);
    }
  }
}
