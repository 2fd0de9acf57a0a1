package com.dalveren.app.util

import com.dalveren.app.ui.proxy.ProxyActivity

/**
 * The redirect that ProxyActivity keeps for after the login (ProxyActivity.pendingRedirect);
 * clearing the user session removes it.
 */
object ProxyRegistry {
    fun remove(redirect: String?) {
        if (ProxyActivity.pendingRedirect == redirect) {
            ProxyActivity.pendingRedirect = ""
        }
    }
}
