/*
 * Builds a new LocationAddonImpl on each get from the permissions provider and location requester
 * its providers currently give; the module is held but not read.
 */
package com.dalveren.app.appuser;

import com.dalveren.addon.location.LocationRequester;
import com.dalveren.addon.permissions.PermissionsProvider;
import com.dalveren.addon.location.impl.LocationAddonImpl;

import javax.inject.Provider;

public final class LocationServiceProvider implements Provider {
  public final AppUserModule module;
  public final Provider<PermissionsProvider> permissionsProvider;
  public final Provider<LocationRequester> locationProvider;

  public LocationServiceProvider(AppUserModule module,
      Provider<PermissionsProvider> permissionsProvider,
      Provider<LocationRequester> locationProvider) {
    this.module = module;
    this.permissionsProvider = permissionsProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public final Object get() {
    PermissionsProvider permissions = this.permissionsProvider.get();
    LocationRequester locationRequester = this.locationProvider.get();
    // The constructor takes the requester first and the permissions second, the reverse of the
    // fetch order above.
    return new LocationAddonImpl(locationRequester,
        permissions);
  }
}
