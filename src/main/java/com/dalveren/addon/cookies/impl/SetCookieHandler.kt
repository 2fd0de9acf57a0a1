/*
 * Applies a cookie from a caller by running the URL and cookie through the interceptor chain. It
 * writes the cookie to the React cookie store only if the cookie backend knows its name, and
 * returns a status code.
 */
package com.dalveren.addon.cookies.impl

import app.CookieHandlerBase
import com.facebook.shopee.react.bridge.ReactContext
import com.facebook.shopee.react.modules.network.ForwardingCookieHandler
import com.dalveren.addon.cookies.impl.interceptor.CookieInterceptorChain
import com.dalveren.addon.cookies.impl.interceptor.CookieRequest
import com.dalveren.addon.cookies.proto.Cookie2
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.cookiesmanager.CookieManagerHolder
import java.net.URI

abstract class SetCookieHandler(
    context: ReactContext,
    val cookieInterceptorFactory: CookieInterceptorChain
) : CookieHandlerBase() {

    val cookieHandler: ForwardingCookieHandler = ForwardingCookieHandler(context)

    /**
     * Final, so subclasses cannot change the order of intercepting first and checking second; any
     * exception, such as a malformed URL rejected by URI, is reported to the tracker and yields 0.
     */
    final override fun handleSetCookie(url: String, params: Cookie2): Int {
        return try {
            val request = CookieRequest(url, params)
            val intercept = cookieInterceptorFactory.intercept(request)

            val v2url = intercept.url
            val v2params = intercept.params

            // The name is checked after interception, so an interceptor that renames a cookie
            // decides whether it passes.
            if (CookieManagerHolder.getCookieBackend().hasCookie(v2params.name)) {
                cookieHandler.put(
                    URI(v2url),
                    mapOf<String, List<String>>(
                        "Set-cookie" to arrayListOf(
                            v2params.toCookieString()
                        )
                    )
                )
                1 // SUCCESS
            } else {
                2 // ERROR_COOKIE_NOT_MATCH_WHITE_LIST
            }
        } catch (e: Exception) {
            LuBanMgr.getNonFatalTracker().reportException(e)
            0 // ERROR
        }
    }
}
