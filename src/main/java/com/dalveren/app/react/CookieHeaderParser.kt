/*
 * Turns the cookies that the inherited cookie handler holds for a URL into a flat JSON object of
 * name-value pairs.
 */
package com.dalveren.app.react

import com.facebook.shopee.react.bridge.ReactContext
import com.google.gson.JsonObject
import com.dalveren.addon.cookies.impl.SetCookieHandler
import com.dalveren.addon.cookies.impl.interceptor.CookieInterceptorChain
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.network.http.util.NetworkUtils2
import java.net.URI
import java.util.HashMap
import java.util.regex.Pattern

class CookieHeaderParser(
    context: ReactContext,
    interceptorChain: CookieInterceptorChain
) : SetCookieHandler(
    context,
    interceptorChain
) {

  /**
   * Builds the object from the first "Cookie" header value for the URL, split on ';'. For example,
   * "a=1; b = 2" gives {"a":"1","b":"2"}, and a repeated name keeps the later value.
   */
  public override fun cookiesAsJson(url: String): JsonObject {
    NetworkUtils2.prepareCookies(true)
    val result = JsonObject()
    try {
      val cookies = cookieHandler.get(URI(url),HashMap()).get("Cookie")
      if (cookies != null) {
        val cookie = cookies.firstOrNull()
        if (cookie != null) {
          for (keyValueString in cookie.split(';')) {
            // Every space is removed, not only the leading and trailing ones, so inner spaces in a
            // name or value are dropped.
            val trimmedKeyValue = keyValueString.trim().replace(" ", "")
            val pattern = Pattern.compile("=")
            val elements = trimmedKeyValue.split(pattern)
            // A segment with no '=' yields a single element and is skipped.
            if (elements.size > 1) {
              val key = elements[0].trim()
              val value = elements[1]
              result.addProperty(key, value)
            }
          }
        }
      }
    } catch (e: Exception) {
      // The failure is reported as non-fatal and the method returns whatever was collected, which
      // is empty when the URI cannot be built.
      LuBanMgr.getNonFatalTracker().report(e)
    }
    return result
  }
}
