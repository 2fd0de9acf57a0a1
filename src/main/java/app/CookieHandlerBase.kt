package app

import com.google.gson.JsonObject
import com.dalveren.addon.cookies.CookieStore
import com.dalveren.addon.cookies.proto.Cookie2

/**
 * The cookie store the React Native cookie modules talk to: a domain's cookies are read by
 * cookiesAsJson and a cookie is written by handleSetCookie, whose status code goes back to JS.
 */
abstract class CookieHandlerBase : CookieStore {

    abstract fun cookiesAsJson(url: String): JsonObject

    abstract fun handleSetCookie(url: String, params: Cookie2): Int

    override fun getCookie(domain: String): JsonObject = cookiesAsJson(domain)

    override fun saveCookie(domain: String, cookie: Cookie2): Int = handleSetCookie(domain, cookie)
}
