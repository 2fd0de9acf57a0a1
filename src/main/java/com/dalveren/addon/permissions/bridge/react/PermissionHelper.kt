/*
 * Holds the permission handler for the React module and wraps it in the package-level
 * PermissionHelper, imported here as PermissionManager. The nested adapter forwards each status
 * that manager reports to a module-side function callback.
 */
package com.dalveren.addon.permissions.bridge.react

import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.PermissionHelper as PermissionManager
import com.dalveren.addon.permissions.proto.PermissionStatus
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class PermissionHelper(val provider: PermissionHandler) : ModuleHelper() {

  val permissionManager = PermissionManager(provider)

  class PermissionCallbackAdapter(private val callback: RNPermissionModule.SpecialPermissionCallback) : PermissionManager.PermissionCallback {
    override fun onResult(permission: PermissionStatus) {
      callback.invoke(permission)
    }
  }

}
