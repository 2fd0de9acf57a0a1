/*
 * Holds what the V2 React location module needs for one host activity: the location provider, its
 * permission handler and the host.
 */
package com.dalveren.addon.location.bridge.react

import com.dalveren.addon.location.LocationRequester
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class LocationHelperV2(
  val provider: LocationRequester,
  val permissionProvider: PermissionHandler,
  val reactHost: ReactHostActivity
) : ModuleHelper()
