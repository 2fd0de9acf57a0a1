package com.dalveren.app.web2.bridge.navigate

import android.app.Activity
import com.dalveren.app.web2.WebPageActivity
import com.dalveren.app.web2.WebPageContainer
import com.dalveren.app.util.AppPathHelper
import com.dalveren.app.util.HasComponent
import com.dalveren.app.ui.webview.WebViewHost
import com.dalveren.app.web2.bridge.WebBridgeSdkInjector
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.protocol.navigation.NavigateAppPathRequest
import javax.inject.Inject

class NavigateAppPathBridge(activity: Activity) :
    BridgeModule<NavigateAppPathRequest, Void?>(
        activity,
        NavigateAppPathRequest::class.java,
        Void::class.java) {
    @Inject
    lateinit var appPathHelper: AppPathHelper

    /** Set by the home screen's component (HomeComponent.inject): a new navigator per inject. */
    @JvmField
    var bridgeNavigator: com.dalveren.app.util.BridgeNavigator? = null

    override fun getModuleName(): String {
        return "navigateAppPath"
    }

    /**
     * This injects appPathHelper, which is lateinit, so it must run before onBridgeCalled.
     */
    init {
        // The web page's component fills it as a web bridge injector, the home screen's (its web tab) as a web view host.
        when (val component = (activity as HasComponent<*>).component) {
            is WebViewHost -> component.inject(this)
            else -> (component as WebBridgeSdkInjector).inject(this)
        }
    }

    override fun onBridgeCalled(params: NavigateAppPathRequest?) {
        params ?: return
        if (params.isTransparentPopup) {
            // The popup flag is set on the current page before navigating, and only when the host
            // shows a WebPageContainer.
            if (context is WebPageActivity && (context as WebPageActivity).pageView is WebPageContainer) {
                ((context as WebPageActivity).pageView as WebPageContainer).setHasTransparentPopup(true)
            }
        }
        appPathHelper.navigate(params.path, params.params, params.isPopSelf)
        // The current page finishes only after navigate has been called, with no exit animation.
        if (params.isPopSelf) {
            (context as? Activity)?.let {
                with(it) {
                    overridePendingTransition(0, 0)
                    finish()
                }
            }
        }
    }
}
