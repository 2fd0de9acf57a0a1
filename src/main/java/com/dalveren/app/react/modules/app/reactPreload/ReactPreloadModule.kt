/*
 * Exposes a React Native module that lets script code preload a React page by module name, or drop
 * one or all preloaded pages. Each method takes a JSON string, parses it with WebRegister.GSON,
 * checks it, and passes the work and the promise on to ReactPreloadBridge. add uses the static
 * preloadReactPage, while remove and removeAll use a lazily built instance. add answers with
 * ApiResult objects through PromiseResolver2, while remove and removeAll resolve JSON strings
 * themselves. Every caught exception becomes a failure result rather than a rejection.
 */
package com.dalveren.app.react.modules.app.reactPreload

import android.text.TextUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.app.react.ReactActivity3
import com.dalveren.app.web.WebRegister
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule
import com.dalveren.rncompat.compat.ReactApplicationCompatContext

@ReactModule(name = "ReactPreload")
internal class ReactPreloadModule(val reactContext: ReactApplicationCompatContext) :
    CompatReactContextBaseJavaModule(reactContext) {

    /**
     * Built on the first remove or removeAll call; add never touches it because it calls the
     * static preloadReactPage.
     */
    val reactPreLoadProvider: ReactPreloadBridge by lazy { ReactPreloadBridge() }

    override fun getName(): String {
        return "ReactPreload"
    }

    @ReactMethod
    fun add(params: String, promise: Promise) {
        (PromiseResolver2<ApiResult<JsonModel>>(promise)).run {
            try {
                // For a JSON null or empty input Gson returns null, so reading moduleName throws
                // and the catch turns it into a failure message.
                val preloadEntry = WebRegister.GSON.fromJson(params, ReactPreloadEntry::class.java)
                // TextUtils.isEmpty is true for both null and "", so a missing or empty name
                // fails.
                if (TextUtils.isEmpty(preloadEntry.moduleName)) {
                    resolve(ApiResult.failureWithMessage("No moduleName"))
                    return
                }

                val curActivity = currentActivity
                if (curActivity == null) {
                    resolve(ApiResult.failureWithMessage("Current Activity Is Null"))
                    return
                }

                // Preloading needs a ReactActivity3 host, so any other foreground activity is
                // refused.
                if (curActivity !is ReactActivity3) {
                    resolve(ApiResult.failureWithMessage("Not ReactActivity"))
                    return
                }

                ReactPreloadBridge.preloadReactPage(
                    curActivity,
                    this,
                    preloadEntry.moduleName,
                    preloadEntry.data
                )

            } catch (e: Exception) {
                resolve(ApiResult.failureWithMessage(e.toString()))
                return
            }
        }
    }

    @ReactMethod
    fun remove(params: String, promise: Promise) {
        try {
            val preloadEntry = WebRegister.GSON.fromJson(params, ReactModuleName::class.java)
            if (TextUtils.isEmpty(preloadEntry.moduleName)) {
                // Unlike add, results here are resolved as JSON strings built with
                // NavigatorJson.gson.
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("No moduleName")))
                return
            }
            reactPreLoadProvider.removePreloadedReactPage(preloadEntry.moduleName, promise)
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.toString())))
            return
        }
    }

    @ReactMethod
    fun removeAll(params: String, promise: Promise) {
        try {
            // params is not read here.
            reactPreLoadProvider.removeAll(promise)
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.toString())))
            return
        }
    }

}
