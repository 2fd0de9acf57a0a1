/*
 * Exposes a cookie store to React Native as the GACookies module. Each method wraps its promise in
 * PromiseResolver2 and settles it at once on bad input. Otherwise it queues a runnable through
 * ThreadUtils2, and that runnable calls the companion's invokeGetCookies or invokeSetCookie to
 * reach the store and resolve the promise.
 */
package com.dalveren.addon.cookies.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.common.ResponseStatus
import com.dalveren.addon.cookies.CookieStore
import com.dalveren.addon.cookies.proto.Cookie2
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.util.ThreadUtils2

@ReactModule(name = RNCookieModule.NAME)
class RNCookieModule(
        reactContext: ReactApplicationContext,
        private val provider: CookieStore
) : ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun getCookies(domain: String?, promise: Promise) {
        val promiseResolver = PromiseResolver2<Any>(promise)
        // A null domain resolves an empty JSON object at once, without reaching the store.
        if (domain == null) {
            promiseResolver.resolve(JsonObject())
            return
        }
        ThreadUtils2.execute(ModuleRunnable(0, this, domain, promiseResolver))
    }

    @ReactMethod
    fun setCookie(domain: String?, data: String?, promise: Promise) {
        val promiseResolver = PromiseResolver2<Any>(promise)
        try {
            // Gson yields null for null or empty data, so missing input resolves ResponseStatus(0)
            // and queues no work. Malformed JSON throws, and the catch resolves the same status.
            val cookie = JsonConfig.GSON.fromJson(data, Cookie2::class.java)
            if (domain == null || cookie == null) {
                promiseResolver.resolve(ResponseStatus(0))
                return
            }
            ThreadUtils2.execute(CookieRunnable(this, domain, cookie, promiseResolver, 0))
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
        fun invokeGetCookies(module: RNCookieModule, domain: String, promiseResolver: PromiseResolver2<Any>) {
            // Runs inside ModuleRunnable kind 0 and resolves with whatever the store returns for
            // the domain.
            val cookie = module.provider.getCookie(domain)
            promiseResolver.resolve(cookie)
        }

        @JvmStatic
        fun invokeSetCookie(module: RNCookieModule, domain: String, cookie: Cookie2, promiseResolver: PromiseResolver2<Any>) {
            val code = module.provider.saveCookie(domain, cookie)
            promiseResolver.resolve(ResponseStatus(code))
        }
    }
}
