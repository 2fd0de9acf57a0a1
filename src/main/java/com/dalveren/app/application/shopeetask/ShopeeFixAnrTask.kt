package com.dalveren.app.application.shopeetask

import com.dalveren.app.apm.anr.AnrWebViewOptimizer
import com.dalveren.app.application.ShopeeApplication

/**
 * Applies the launch ANR fix: a WebView is preloaded when the main thread goes idle, so the first
 * web page does not create one on a busy main thread. AnrWebViewOptimizer checks its own switch
 * and device whitelist.
 */
class ShopeeFixAnrTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeFixAnrTaskV2", true, application) {
    override fun execute(name: String) {
        AnrWebViewOptimizer.registerIdlePreload()
    }
}
