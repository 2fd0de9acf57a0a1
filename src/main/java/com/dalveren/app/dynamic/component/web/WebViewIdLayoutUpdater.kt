/*
 * Calls updateLayout only on the DuWebView whose web view id matches; every other view is left
 * unchanged.
 */
package com.dalveren.app.dynamic.component.web

class WebViewIdLayoutUpdater(val webViewId: String) : (DuWebView) -> Unit {
    override fun invoke(it: DuWebView) {
        if (webViewId == it.getWebViewId()) {
            it.updateLayout()
        }
    }
}
