package com.dalveren.app.web

import com.dalveren.app.network.useragent.UserAgentHelper

/** The user agent the React web views send: their default one with the app's marks (UserAgentHelper). */
object WebViewV2UserAgentProvider : com.reactnativecommunity.webviewv2.RNCWebViewManager.UserAgentProvider {
    override fun getUserAgent(defaultUserAgent: String?): String = UserAgentHelper.buildUserAgent(defaultUserAgent)
}
