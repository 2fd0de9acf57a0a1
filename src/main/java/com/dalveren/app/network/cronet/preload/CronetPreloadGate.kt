/*
 * Decides whether a URL may pass the Cronet filter: an empty URL is refused, and any other is
 * looked up with getBooleanConfig under "spp_network-android", with true passed as the default.
 */
package com.dalveren.app.network.cronet.preload

import android.text.TextUtils
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.cronet.service.CronetFilter

class CronetPreloadGate : CronetFilter {
    override fun isAllowed(urlToCheck: String): Boolean {
        if (TextUtils.isEmpty(urlToCheck)) {
            return false
        }
        val watcher = ShopeeApplication.getInstance().userComponent
            .ccmsConfig
        return watcher.getBooleanConfig("spp_network-android", urlToCheck, true)
    }
}
