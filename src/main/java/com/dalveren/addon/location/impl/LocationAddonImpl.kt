/*
 * Binds a LocationRequester and a PermissionsProvider into a LocationAddon, adding no behaviour
 * beyond the constructor.
 */
package com.dalveren.addon.location.impl

import com.dalveren.addon.location.LocationAddon
import com.dalveren.addon.location.LocationRequester
import com.dalveren.addon.permissions.PermissionsProvider

class LocationAddonImpl(locationProvider: LocationRequester, permissionAddon: PermissionsProvider) :
    LocationAddon(locationProvider, permissionAddon)
