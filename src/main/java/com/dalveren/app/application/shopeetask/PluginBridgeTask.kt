package com.dalveren.app.application.shopeetask

import android.text.TextUtils
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.DownloadTrigger
import com.dalveren.app.plugin.PluginInitHelper
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.plugin.plugins

/**
 * Initializes one group of plugins through PluginInitHelper, chosen by group: 0 the plugins that
 * ship with the app (install time) and have a provider, 1 the plugins installed at login.
 */
class PluginBridgeTask(name: String, application: ShopeeApplication, private val group: Int) :
    BaseConfigTask(name, false, application) {
    override fun execute(name: String) {
        if (group == COMMON_BASE_PLUGINS) {
            plugins
                .filter { plugin ->
                    DownloadTrigger.Companion.fromValue(plugin.dfConfig?.trigger) == DownloadTrigger.INSTALL_TIME &&
                        (plugin.pluginInstanceCreator != null || !TextUtils.isEmpty(plugin.pluginClass))
                }
                .forEach { plugin -> PluginInitHelper.initLazyPlugin(plugin) }
        } else {
            for (moduleName in PluginManager.getLoginInstallPluginsFromCCMSOrLocalDefault()) {
                val plugin = PluginManager.getPluginByModuleName(moduleName) ?: continue
                PluginInitHelper.initLazyPlugin(plugin)
            }
        }
    }

    companion object {
        private const val COMMON_BASE_PLUGINS = 0
    }
}
