/*
 * Reads a JSON string from the user's remote config under a fixed namespace and key and parses it
 * with Gson into cleanup settings; instances are functions that return those settings when
 * invoked.
 */
package com.dalveren.app.diskusagemanager

import com.dalveren.addon.common.JsonConfig
import com.dalveren.app.application.ShopeeApplication

/**
 * Reads the remote cleanup callback settings from the CCMS config.
 */
class RemoteCallbackInfoProvider(
    private val owner: DiskUsageSettingsHolder,
) : () -> DiskUsageSettingsHolder.CleanupSettings {
    override fun invoke(): DiskUsageSettingsHolder.CleanupSettings {
        val ccmsConfig =
            ShopeeApplication.getInstance()?.userComponent?.ccmsConfig
        // Any null along the chain (no application, no user component, no config), a blank string
        // or a Gson exception ends in the CleanupSettings(0) default.
        return ccmsConfig?.getStringConfig(
            NAMESPACE_DISK_USAGE_MANAGER,
            KEY_SETTINGS,
            "",
        )?.takeUnless { it.isBlank() }?.let {
            try {
                JsonConfig.GSON.fromJson(it, DiskUsageSettingsHolder.CleanupSettings::class.java)
            } catch (e: Exception) {
                null
            }
        } ?: DiskUsageSettingsHolder.CleanupSettings(0)
    }

    companion object {
        private const val NAMESPACE_DISK_USAGE_MANAGER = "spp_toggle-android"
        private const val KEY_SETTINGS = "disk_usage_manager_remote_callback_info"
    }
}
