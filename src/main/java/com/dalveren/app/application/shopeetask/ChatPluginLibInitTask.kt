package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.PluginInitHelper
import com.dalveren.app.plugin.PluginManager

/**
 * Initializes the live chat plugin, once, through PluginInitHelper.
 */
class ChatPluginLibInitTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeChatPluginLibInitTask", false, application) {
    override fun execute(name: String) {
        val config = PluginManager.plugins[CHAT_PLUGIN_ID] ?: return
        PluginInitHelper.initLazyPlugin(config)
    }

    companion object {
        private const val CHAT_PLUGIN_ID = "livechat"
    }
}
