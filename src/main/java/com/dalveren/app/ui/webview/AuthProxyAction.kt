/*
 * Acts as the dialog callback for a WebViewActivity. The positive button does nothing, and the
 * negative one sends the host's navigator back to the auth-proxy plugin page.
 */
package com.dalveren.app.ui.webview

import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.navigator.NavigationPath
import com.dalveren.plugins.accountfacade.data.param.TransitionParam
import com.dalveren.plugins.accountfacade.utils.GsonUtils2

class AuthProxyAction(
    @JvmField val host: WebViewActivity,
    url: String?,
) : DialogHelper.DialogCallback {

    override fun onPositive() {}

    override fun onNegative() {
        // The default TransitionParam is turned into a JSON object by Gson and passed to popTo
        // along with the target path.
        val transitionParam = TransitionParam()
        host.navigator.popTo(
            host.activity,
            GsonUtils2.gson.toJsonTree(transitionParam).asJsonObject,
            NavigationPath.ofPath("n/PLUGIN_IS_AUTH_PROXY_PAGE")
        )
    }
}
