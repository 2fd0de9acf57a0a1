/*
 * Recognises three payment deep links and sends them to the home screen. As a DeepLinkBaseHandler
 * it supplies the hooks the base calls in order: matches screens the raw intent URL, isValidRoute
 * checks the route built from the apprl parameter, and handleRoute starts an optional preload and
 * then navigates.
 */
package com.dalveren.app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.cws.CwsDeepLinkManager
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.sz.picuploadsdk.Logger2

/**
 * Handler for CWS deep links.
 */
object CwsDeepLinkHandler : DeepLinkBaseHandler() {

    /**
     * Read once when the object is first initialised; while it is false, matches rejects every
     * intent, so this handler never runs.
     */
    val enabled2 = CwsDeepLinkManager.ccmsEnabled

    override fun matches(intent: Intent?): Boolean {
        if (!enabled2) return false
        val url = intent?.data?.toString() ?: return false
        // Each split("/").last() keeps only the final path segment, so a URL matches when it
        // contains that segment anywhere, for example TRANSFER_CREATE_CSCANB inside the apprl
        // value. A null intent or null data gives false.
        return url.contains("@shopee-rn/shopeepay/TRANSFER_PAYMENT_SELECTION_CSCANB".split("/").last()) ||
                url.contains("@shopee-rn/shopeepay/TRANSFER_CREATE_CSCANB".split("/").last()) ||
                url.contains("SPP_P2M_CONFIRM_PAGE")
    }

    override fun isValidRoute(route: NavigationRoute): Boolean {
        if (!route.isValid) {
            Logger2.info("DeepLinkCwsHelper", "try Opt apprlValue is invalid")
            return false
        }

        val routePath = route.path
        val routeParam = route.params

        // Both transfer paths need a non-blank token in the params. Null params make the safe-call
        // chain null, which is not equal to true. The confirm page below is accepted without a
        // token.
        if (routePath == "@shopee-rn/shopeepay/TRANSFER_PAYMENT_SELECTION_CSCANB" &&
            routeParam?.let { JsonHelper.getStringOrEmpty(it, "token") }?.isNotBlank() == true
        ) {
            return true
        }

        if (routePath == "@shopee-rn/shopeepay/TRANSFER_CREATE_CSCANB" &&
            routeParam?.let { JsonHelper.getStringOrEmpty(it, "token") }?.isNotBlank() == true
        ) {
            return true
        }

        if (routePath == "SPP_P2M_CONFIRM_PAGE") {
            return true
        }

        return false
    }

    override fun handleRoute(activity: Activity, intent: Intent, data: Uri, appplinkUrl: String, route: NavigationRoute, splUrl: String?) {
        val routeParam = route.params
        val chatScene =
            routeParam?.let { JsonHelper.getStringOrEmpty(it, "__deep_link_time__") }
        // Preloading only runs when the __deep_link_time__ param is present and non-empty, and
        // that value is passed on as chatScene.
        if (!chatScene.isNullOrEmpty()) {
            CwsDeepLinkManager.preparePreload(route.params, chatScene)
        }
        val parsedUri = Uri.parse(appplinkUrl)
        // For the custom scheme with host main, the query is moved onto the host, so a link with
        // host main and query a=1 redirects to main?a=1. Any other URL is handed over unchanged.
        if (parsedUri.scheme == "shopeepayvn" && parsedUri.host == "main") {
            HomeRouter.startHomeWithRedirect(
                activity = activity,
                intent = intent,
                uri = data,
                url = "${parsedUri.host}?${parsedUri.encodedQuery}",
                keepStack = false,
            )
        } else {
            HomeRouter.startHomeWithUrl(
                activity = activity,
                intent = intent,
                uri = data,
                url = appplinkUrl,
                keepStack = false,
            )
        }
    }
}
