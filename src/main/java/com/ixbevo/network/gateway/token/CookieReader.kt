/*
 * Reads one cookie value for a URL from the WebView cookie store by splitting the cookie string on
 * ';' and trimming each part. Returns null when there is no manager, no cookies, or no matching
 * key.
 */
package com.ixbevo.network.gateway.token

import android.webkit.CookieManager
import com.ixbevo.network.gateway.util.GatewayLogger

object CookieReader {
    fun getCookieValue(url: String, key: String): String? {
        val cookieManager = try {
            CookieManager.getInstance().also {
                it.setAcceptCookie(true)
            }
        } catch (e: Throwable) {
            GatewayLogger.error("CookieManager", "get cookieManager is null")
            null
        }
        val cookieString = cookieManager?.getCookie(url) ?: return null

        return cookieString.split(";")
            .map { it.trim() }
            .firstOrNull { it.startsWith("$key=") }
            ?.substringAfter("=")
    }
}
