/*
 * Mirrors RNCookieModule under the same GACookies name, but is built on a different
 * ReactApplicationContext and ReactContextBaseJavaModule. Promises are wrapped in PromiseCallback
 * with a type set per method: JsonObject for getCookies and ResponseStatus for setCookie. Valid
 * requests are queued through ThreadUtils2, wrapped in g or h, and invalid ones settle the promise
 * at once. The companion's invokeGetCookies and invokeSetCookie do the store work and resolve the
 * callback they are given.
 */
package com.dalveren.addon.cookies.bridge.react

import com.facebook.bolts.g
import com.facebook.bolts.h
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.google.gson.JsonObject
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.common.ResponseStatus
import com.dalveren.addon.cookies.CookieStore
import com.dalveren.addon.cookies.proto.Cookie2
import com.dalveren.react.sdk.util.ThreadUtils2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

@ReactModule(name = RNCookieModuleV2.NAME)
class RNCookieModuleV2(
        reactContext: ReactApplicationContext,
        private val provider: CookieStore
) : ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun getCookies(domain: String?, promise: Promise) {
        val promiseResolver = PromiseCallback<JsonObject>(promise)
        // As in the first module, a null domain resolves an empty JSON object without reaching the
        // store.
        if (domain == null) {
            promiseResolver.resolve(JsonObject())
            return
        }
        ThreadUtils2.execute(g(2, this, domain, promiseResolver))
    }

    @ReactMethod
    fun setCookie(domain: String?, data: String?, promise: Promise) {
        val promiseResolver = PromiseCallback<ResponseStatus>(promise)
        try {
            // Null or empty data makes Gson return null, and malformed JSON throws. Both paths
            // resolve ResponseStatus(0) and queue nothing.
            val cookie = JsonConfig.GSON.fromJson(data, Cookie2::class.java)
            if (domain == null || cookie == null) {
                promiseResolver.resolve(ResponseStatus(0))
                return
            }
            ThreadUtils2.execute(h(this, domain, cookie, promiseResolver, 1))
        } catch (e: Exception) {
            promiseResolver.resolve(ResponseStatus(0))
            return
        }
    }

    override fun getName(): String {
        return NAME
    }

    companion object {
        const val NAME = "GACookies"

        @JvmStatic
        fun invokeGetCookies(module: RNCookieModuleV2, domain: String, promiseResolver: PromiseCallback<JsonObject>) {
            val cookie = module.provider.getCookie(domain)
            promiseResolver.resolve(cookie)
        }

        @JvmStatic
        fun invokeSetCookie(module: RNCookieModuleV2, domain: String, cookie: Cookie2, promiseResolver: PromiseCallback<ResponseStatus>) {
            // The store's integer result becomes the status unchanged, so the promise carries
            // whatever code saveCookie returns.
            val code = module.provider.saveCookie(domain, cookie)
            promiseResolver.resolve(ResponseStatus(code))
        }
    }
}
