/*
 * Treats a permission as granted according to the boolean config value
 * "android_api34_adapter_toggle" under "spp_app_config", with true as the default.
 */
package com.dalveren.app.ui.permissions

import com.dalveren.addon.permissions.PermissionChecker
import com.dalveren.app.application.ShopeeApplication

class PermissionAdapterToggle : PermissionChecker {

    override fun isGranted(): Boolean =
        ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBoolean(
            "spp_app_config",
            "android_api34_adapter_toggle",
            true
        )
}
