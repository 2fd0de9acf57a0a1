package com.dalveren.app.web

import com.dalveren.app.network.useragent.UserAgentHelper

/** The user agent the classic React web views send: their default one with the app's marks (UserAgentHelper). */
object WebViewUserAgentProvider : com.reactnativecommunity.webview.RNCWebViewManager.UserAgentProvider {
    override fun getUserAgent(defaultUserAgent: String?): String = UserAgentHelper.buildUserAgent(defaultUserAgent)
}
