/*
 * Dispatches an external link by handing it to the router's ScreenNavigator for a fixed page,
 * wrapped as JSON under "externalUrl". It also keeps one pending link on a shared instance for
 * later dispatch. handleExtLink needs a non-null Activity and a non-empty link, otherwise it only
 * logs. If no navigator is registered, nothing happens.
 */
package com.ixbevo.service.scheme

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.ScreenNavigator

class ExternalLinkManager {

    companion object {
        const val TAG: String = "SPPRnExternalLinkManager"
        private const val RELATIVE_URL_KEY: String = "externalUrl"

        /**
         * Shared by getInstance and SchemeServiceImpl, and created on first access.
         */
        val lazyInstance = lazy { ExternalLinkManager() }

        @JvmStatic
        fun getInstance(): ExternalLinkManager = lazyInstance.value

        fun handleExtLink(context: Context?, link: String?) {
            if (context == null || link.isNullOrEmpty()) {
                Logger2.error(TAG, "handleExtLink FAILED! " + "context is null or uri=" + link + " is empty")
                return
            }

            if (context !is Activity) {
                Logger2.error(TAG, "handleExtLink FAILED! " + "context is not Activity!")
                return
            }

            val param = JsonObject().apply {
                addProperty(RELATIVE_URL_KEY, link)
            }

            val navigator = ServiceRouter.instance.getService(ScreenNavigator::class.java)
            navigator?.launchWithParams(
                context,
                "/rn/@shopee-rn/shopeepay/SHOPEEPAY_TRANSFER_PAGE",
                param,
                true
            )
        }
    }

    /**
     * The pending link; empty means none, and SchemeServiceImpl resets it to empty after
     * dispatching it.
     */
    var extLinkUri = ""

    fun setExtLinkUri(uri: Uri) {
        Logger2.info(TAG, "[setExtLinkUri] 设置 uri = $uri")
        val str = uri.toString()
        // An empty string is ignored, so an earlier pending link survives.
        if (!TextUtils.isEmpty(str)) {
            extLinkUri = str
        }
    }
}
