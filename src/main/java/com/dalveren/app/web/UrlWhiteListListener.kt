package com.dalveren.app.web

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ccms.ModuleUpdateListener

/**
 * Checks the URL whitelist's rules again whenever CCMS updates the whitelist's key.
 */
class UrlWhiteListListener(private val owner: UrlWhiteList) : ModuleUpdateListener {

    fun register() {
        ShopeeApplication.getInstance().userComponent.urlWhiteListConfig().addListener(this)
    }

    override fun onModuleUpdate(moduleName: String, keys: List<String>) {
        if (keys.contains(UrlWhiteListConfig.KEY)) {
            owner.checkInvalidRules()
        }
    }
}
