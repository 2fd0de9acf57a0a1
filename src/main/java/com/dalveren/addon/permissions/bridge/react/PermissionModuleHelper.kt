package com.dalveren.addon.permissions.bridge.react

import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.PermissionHelper
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class PermissionModuleHelper(val provider: PermissionHandler) : ModuleHelper() {
    /**
     * Built over the same handler that is exposed as provider, so both act on one handler.
     */
    internal val helper = PermissionHelper(provider)
}
