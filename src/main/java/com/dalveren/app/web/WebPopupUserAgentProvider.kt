package com.dalveren.app.web

import com.dalveren.app.network.useragent.UserAgentHelper

/** The user agent the web popups send: their default one with the app's marks (UserAgentHelper). */
object WebPopupUserAgentProvider : com.dalveren.webpopup.WebPopupView.UserAgentProvider {
    override fun getUserAgent(defaultUserAgent: String?): String = UserAgentHelper.buildUserAgent(defaultUserAgent)
}
