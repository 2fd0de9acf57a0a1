package com.dalveren.app.ui.proxy

/** Decides whether the proxy page goes on to open a redirect it was handed. */
object RedirectChecker {
    /** A redirect with a target is shown; an empty one is not. */
    fun isShowAuthorizePage(redirect: String?): Boolean = !redirect.isNullOrBlank()
}
