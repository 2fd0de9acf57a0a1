package com.dalveren.addon.notify.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonElement
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.notify.bridge.NotifyBridge2
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.util.BridgeJsonUtils

/**
 * The fork bridge's GANotify: the same contract as RNNotifyModule on the com.facebook.shopee
 * context types.
 */
@ReactModule(name = RNNotifyModuleV2.NAME)
class RNNotifyModuleV2(
    private val context: ReactApplicationContext,
    private val provider: NotifyBridge2
) : ReactContextBaseJavaModule(context) {

    companion object {
        /**
         * JS code looks up this module by this name, and getName returns it.
         */
        const val NAME = "GANotify"
    }

    /**
     * A null result from fromJson resolves with a failure result. A JSON value that is not an
     * object throws from asJsonObject instead.
     */
    @ReactMethod
    fun notifyAppEvent(request: String?, promise: Promise) {
        (BridgeJsonUtils.fromJson(request, JsonElement::class.java)?.asJsonObject
            ?: return promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("Request must not be null"))))
            .let { req ->
                val type = req["notifyType"]?.asString
                    ?: return promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("notifyType must not be null")))
                provider.notifyAppEvent(type, req)
                // A missing flag, or one that cannot be read as a boolean, counts as false.
                val send = runCatching { req["sendToOtherJsContexts"].asBoolean }.getOrDefault(false)

                // The event is always delivered locally first. Setup runs afterwards, and only
                // when the request asks for it.
                if (send) {
                    provider.setup(req, context)
                }
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
            }
    }

    override fun getName() = NAME
}
