/*
 * Exposes reading and writing of cookies to JS as the "DRECookies" instant module, with the
 * storage handed to a DreCookieMgr built from the module context. Both calls do nothing when the
 * promise is null; otherwise they work on a background thread and settle the promise through a
 * PromiseResolver. getCookies turns the manager's "Cookie" header into a JSON string of name/value
 * pairs, and setCookie parses CookieData JSON and hands its cookieString to the manager as a
 * "Set-cookie" header.
 */
package com.dalveren.app.dre.instantmodule.cookie

import com.google.gson.JsonObject
import com.dalveren.addon.application.proto.SimpleResponse2
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRECookiesSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import com.dalveren.react.sdk.bridge.protocol.CookieData
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.dalveren.sdk.util.BGThreadUtil
import java.net.URI

@InstantModuleComponent(value = "DRECookies")
class DreCookieModule(private val instantModuleContext: InstantModuleContext): DRECookiesSpec(instantModuleContext) {
    /**
     * Set once in init; every manager call below goes through ?. on it.
     */
    private var dreCookieMgr: DreCookieMgr? = null

    init {
        dreCookieMgr = DreCookieMgr(instantModuleContext.context)
    }

    override fun getCookies(url: String, promise: DREPromise?) {
        if (promise == null) return
        BGThreadUtil.runInBackground{
            // The module itself is passed in so the static helper can reach the private
            // dreCookieMgr.
            runGetCookies(promise, url, this)
        }
    }

    companion object {
        /** getCookies' background work: reads the url's cookies and resolves them as a JSON object. */
        @JvmStatic
        fun runGetCookies(promise: DREPromise, url: String, module: DreCookieModule) {
            val dreCookieMgr = module.dreCookieMgr
            val promiseResolver = PromiseResolver<String>(promise)
            try{
                val cookieUrl = URI(url)
                // An empty map is passed as the request headers; a null result or a missing
                // "Cookie" entry resolves "{}".
                val cookieHeaderMap: Map<String, List<String>>? = dreCookieMgr?.get(cookieUrl, LinkedHashMap())
                val cookieList = cookieHeaderMap?.get("Cookie")
                cookieList?.let {
                    val jsonObj = JsonObject()
                    // Only the first header value is parsed; an empty list throws here and the
                    // catch resolves "".
                    val cookie = it[0]
                    val keyValuePairs = cookie.split(";".toRegex())
                    for (keyValuePair in keyValuePairs) {
                        // Limit 2 splits at the first '=' only, so "a=1; b=x=y" gives
                        // {"a":"1","b":"x=y"}; names are trimmed of spaces and control characters
                        // at both ends, values are kept as they are, and pieces with no '=' are
                        // skipped.
                        val kv = keyValuePair.split("=".toRegex(), 2)
                        if (kv.size > 1) {
                            jsonObj.addProperty(kv[0].trim { it <= ' ' }, kv[1])
                        }
                    }
                    promiseResolver.resolve(jsonObj.toString())
                } ?: run {
                    promiseResolver.resolve("{}")
                }
            }catch (e: Exception){
                // A failure such as a malformed URI resolves an empty string rather than
                // rejecting, so a failure shows up as "" while no cookies show up as "{}".
                promiseResolver.resolve("")
            }
        }
    }

    override fun setCookie(url: String, data: String, promise: DREPromise?) {
        if (promise == null) return
        BGThreadUtil.runInBackground{
            val promiseResolver = PromiseResolver<SimpleResponse2>(promise)
            try{
                // A null parse result is turned into an exception so that it takes the same path
                // as other failures and resolves SimpleResponse2(0).
                BridgeJsonUtils.fromJson(data, CookieData::class.java)?.run {
                    val cookieHeaderMap = LinkedHashMap<String, List<String>>()
                    // The cookie string reaches the manager as a one-value "Set-cookie" header.
                    cookieHeaderMap["Set-cookie"] = listOf(this.cookieString)
                    val cookieUrl = URI(url)
                    dreCookieMgr?.put(cookieUrl, cookieHeaderMap)
                    // 1 is resolved once the put call returns without throwing.
                    promiseResolver.resolve(SimpleResponse2(1))
                } ?: kotlin.run {
                    throw Exception("invalid cookie data")
                }
            }catch (e: Exception){
                promiseResolver.resolve(SimpleResponse2(0))
            }
        }
    }
}
