package com.dalveren.app.util

import com.ixtefen.android.appkit.logging.AppLogger

/**
 * Asked by ProxyActivity whether a redirect goes on to its page; this build stops none of them,
 * so it only logs the redirect.
 */
object RedirectChecker {
    fun isShowAuthorizePage(redirect: String): Boolean {
        AppLogger.debug("RedirectChecker show page for $redirect")
        return true
    }
}
