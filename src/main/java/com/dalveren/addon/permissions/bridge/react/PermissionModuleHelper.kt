/*
 * Wraps a PermissionHandler for the React bridge, building one PermissionHelper over it and
 * offering an adapter that lets a SpecialPermissionCallbackV2 stand in for a
 * PermissionHelper.PermissionCallback.
 */
package com.dalveren.addon.permissions.bridge.react

import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.PermissionHelper
import com.dalveren.addon.permissions.proto.PermissionStatus
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class PermissionModuleHelper(val provider: PermissionHandler) : ModuleHelper() {
    internal val helper = PermissionHelper(provider)

    /**
     * Lets requestSpecialPermission pass its callback where PermissionHelper expects a
     * PermissionCallback.
     */
    class PermissionCallbackAdapter(private val callback: RNPermissionModuleV2.SpecialPermissionCallbackV2) :
        PermissionHelper.PermissionCallback {
        override fun onResult(status: PermissionStatus) {
            // Forwards the status unchanged, with no mapping or filtering.
            callback.invoke(status)
        }
    }
}
