package com.dalveren.app.web2.bridge.navigate

import android.app.Activity
import com.dalveren.app.util.WebPageIntents
import com.dalveren.web.sdk.bridge.module.navigation.NavigateModule
import com.dalveren.web.sdk.bridge.protocol.navigation.NavigateRequest

/**
 * The page's navigateWeb call: opens the request's url in a new web page with the navbar it
 * gives, and closes the calling page when the request asks it to (popSelf).
 */
class NavigateWebBridge(activity: Activity) : NavigateModule(activity) {

    override fun onBridgeCalled(navigateRequest: NavigateRequest?) {
        navigateRequest ?: return
        WebPageIntents.createWebPageIntent(context, navigateRequest.url).apply {
            navbar(navigateRequest.navbarStr)
            startForResult(-1)
        }
        if (navigateRequest.popSelf()) {
            (context as? Activity)?.finish()
        }
    }

    override fun getModuleName(): String {
        return "navigateWeb"
    }
}
