/*
 * Same JSON-to-model relay as RNCrashFeaturesModule, but built on the com.facebook.shopee.react
 * bridge classes and forwarding to CrashFeatureHandler.handle with a PromiseCallback.
 */
package com.dalveren.addon.rncrashfeatures.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.rncrashfeatures.CrashFeatureHandler
import com.dalveren.addon.rncrashfeatures.json.RNCrashFeaturesModel
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

@ReactModule(name = RNCrashFeaturesModuleV2.NAME)
class RNCrashFeaturesModuleV2(
    reactContext: ReactApplicationContext,
    private val provider: CrashFeatureHandler
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun postRNCrashEvent(
        json: String,
        promise: Promise
    ) {

        val callback = PromiseCallback<ApiResult<RNCrashFeaturesModel>>(promise)

        // A parse error or an exception from handle resolves the promise with a failure result
        // rather than rejecting it, and a null exception message becomes an empty string.
        try {
            val model = JsonConfig.GSON.fromJson(json, RNCrashFeaturesModel::class.java)
            provider.handle(model, callback)
        } catch (ex: Exception) {
            callback.resolve(
                ApiResult.failureWithMessage(
                    ex.message.orEmpty()
                )
            )
        }
    }

    companion object {
        /**
         * Same string as RNCrashFeaturesModule.NAME, so JavaScript reaches either module under
         * "RNCrashFeatures".
         */
        const val NAME = "RNCrashFeatures"
    }
}
