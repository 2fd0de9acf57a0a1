/*
 * Opens a new web page for a navigate request. The request's config JSON decides between two
 * webview kinds. When navigator.useCommonWebPage is set, both kinds go through openCommonWebPage
 * with the kind in a CommonWebPageMessage. Otherwise kind 0 uses the WebPageIntents builder and
 * kind 1 an explicit WebPageActivity_ intent. popSelf then closes the calling activity. The
 * navigator must be injected first, which init does through the host's component.
 */
package com.dalveren.app.web2.bridge.navigate

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import com.dalveren.app.util.HasComponent
import com.dalveren.app.util.Navigator
import com.dalveren.app.util.WebPageIntents
import com.dalveren.app.web.protocol.CommonWebPageMessage
import com.dalveren.app.ui.webview.WebPageActivity_
import com.dalveren.app.web2.bridge.WebBridgeSdkInjector
import com.dalveren.web.sdk.bridge.internal.BridgeJson
import com.dalveren.web.sdk.bridge.module.navigation.NavigateModule
import com.dalveren.web.sdk.bridge.protocol.configurepage.ConfigurePageRequest
import com.dalveren.web.sdk.bridge.protocol.navigation.NavigateRequest
import javax.inject.Inject

class NavigateBridge(activity: Activity) : NavigateModule(activity) {
    @Inject
    lateinit var navigator: Navigator

    init {
        ((activity as HasComponent<*>).component as WebBridgeSdkInjector).inject(this)
    }

    override fun onBridgeCalled(navigateRequest: NavigateRequest?) {
        navigateRequest ?: return
        val config = BridgeJson.fromJson(navigateRequest.config, ConfigurePageRequest.ConfigMessage::class.java)
        // A webviewType of 0, or a null config, gives false. Any other value, such as 1 or 2,
        // gives true.
        val isWebview2: Boolean = config?.let { msg ->
            when (msg.webviewType) {
                0 -> false
                else -> true
            }
        } ?: false
        if (navigator.useCommonWebPage) {
            val commonMessage =
                CommonWebPageMessage.with(if (isWebview2) 1 else 0).apply {
                    setNavBar(navigateRequest.navbarStr)
                    // The parsed message is passed on through toString, so a null config stays
                    // null.
                    setConfig(config?.toString())
                    setTabsStr(navigateRequest.tabsStr)
                    setTabRightButtonStr(navigateRequest.tabRightButtonStr)
                    setPopUpForBackButtonStr(navigateRequest.popUpForBackButtonStr)
                }
            navigator.openCommonWebPage(navigateRequest.url, commonMessage, -1)
        } else {
            if (!isWebview2) {
                WebPageIntents.createWebPageIntent(
                    context,
                    navigateRequest.url
                ).apply {
                    navbar(navigateRequest.navbarStr)
                    config(config?.toString())
                    tabsStr(navigateRequest.tabsStr)
                    tabRightButtonStr(navigateRequest.tabRightButtonStr)
                    popUpForBackButtonStr(navigateRequest.popUpForBackButtonStr)
                    startForResult(-1)
                }
            } else {
                // Only navbar, url and config are forwarded on this path. The tab and back-button
                // popup strings are not.
                val context = context
                val intent = Intent(context, WebPageActivity_::class.java).apply {
                    putExtra("navbar", navigateRequest.navbarStr)
                    putExtra("url", navigateRequest.url)
                    putExtra("config", config?.toString())
                }
                // Request code -1 makes this a plain start with no result returned.
                if (context is Activity) {
                    ActivityCompat.startActivityForResult(context, intent, -1, null)
                } else {
                    context.startActivity(intent, null)
                }
            }
        }
        // This runs after the new page has been started, so the caller finishes behind it.
        // overridePendingTransition(0, 0) removes the transition animation.
        if (navigateRequest.popSelf()) {
            (context as? Activity)?.let {
                with(it) {
                    overridePendingTransition(0, 0)
                    finish()
                }
            }
        }
    }
}
