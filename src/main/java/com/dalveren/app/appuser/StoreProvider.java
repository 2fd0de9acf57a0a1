package com.dalveren.app.appuser;

import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.UnreadStore;
import com.dalveren.app.imagepicker.addon.ImagePickerAddonDefault;

import javax.inject.Provider;

/**
 * Kind 0 gives a new ImagePickerAddonDefault; any other kind a new UnreadStore on the "unread"
 * preferences named through userScopedName.
 */
public final class StoreProvider implements Provider {
  public final int kind;
  public final AppUserModule module;

  public StoreProvider(AppUserModule module, int kind) {
    this.kind = kind;
    this.module = module;
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        return new ImagePickerAddonDefault();
      default:
        SharedPreferences preferences =
            ShopeeApplication.getSharedPrefs(AppUserModule.buildStoreName("unread"));
        return new UnreadStore(preferences);
    }
  }
}
