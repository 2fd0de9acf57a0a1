/*
 * Passes the concrete LocationProviderImpl and an AppPermissionsFactory to LocationAddonV2, adding
 * nothing else.
 */
package com.dalveren.addon.location.impl

import com.dalveren.addon.location.LocationAddonV2
import com.dalveren.app.ui.permissions.AppPermissionsFactory

class PermissionLocationAddon(locationProvider: LocationProviderImpl, permissionAddon: AppPermissionsFactory) : LocationAddonV2(locationProvider, permissionAddon)
