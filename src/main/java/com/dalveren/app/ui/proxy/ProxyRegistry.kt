package com.dalveren.app.ui.proxy

/** The redirects that the proxy page saved to open later (after login); a cleared session drops them. */
object ProxyRegistry {
    private val redirects = mutableSetOf<String>()

    fun add(redirect: String) {
        redirects.add(redirect)
    }

    fun remove(redirect: String?) {
        redirects.remove(redirect)
    }
}
