package com.dalveren.app.dre.instantmodule.cookie

import android.content.Context
import android.text.TextUtils
import android.webkit.CookieManager
import java.net.CookieHandler
import java.net.URI

/**
 * The DRECookies module's cookie store: the platform's WebView cookies (android.webkit
 * CookieManager), shared with the app's web pages, seen as a java.net.CookieHandler.
 */
class DreCookieMgr(private val context: Context?) : CookieHandler() {

    /**
     * The stored cookies of uri as one "Cookie" header; no header when there are none.
     */
    override fun get(uri: URI, requestHeaders: Map<String, List<String>>): Map<String, List<String>> {
        val cookies = CookieManager.getInstance().getCookie(uri.toString())
        if (TextUtils.isEmpty(cookies)) {
            return emptyMap()
        }
        return mapOf(COOKIE_HEADER to listOf(cookies))
    }

    /**
     * Stores every Set-Cookie header value (the name in any case) for uri.
     */
    override fun put(uri: URI, responseHeaders: Map<String, List<String>>) {
        val url = uri.toString()
        val cookieManager = CookieManager.getInstance()
        var stored = false
        for ((name, values) in responseHeaders) {
            if (name.equals(SET_COOKIE_HEADER, ignoreCase = true)) {
                for (value in values) {
                    cookieManager.setCookie(url, value)
                    stored = true
                }
            }
        }
        if (stored) {
            cookieManager.flush()
        }
    }

    companion object {
        private const val COOKIE_HEADER = "Cookie"
        private const val SET_COOKIE_HEADER = "Set-Cookie"

        /**
         * Stores each Set-Cookie value of a response for url in the cookie manager, as put does
         * for one header; nulls store nothing.
         */
        @JvmStatic
        fun applyCookies(values: List<*>?, cookieManager: CookieManager?, url: String?, mgr: DreCookieMgr?) {
            if (values == null || cookieManager == null) return
            for (value in values) {
                cookieManager.setCookie(url, value as String?)
            }
            cookieManager.flush()
        }
    }
}
