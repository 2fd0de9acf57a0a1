/*
 * Receives crash events from JavaScript as a JSON string, parses them into RNCrashFeaturesModel
 * with the shared Gson config and forwards them to the injected CrashProvider. The promise is
 * wrapped once in a PromiseResolver2, and that one wrapper carries the outcome back to JavaScript
 * from either the provider or the catch block.
 */
package com.dalveren.addon.rncrashfeatures.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.rncrashfeatures.CrashProvider
import com.dalveren.addon.rncrashfeatures.json.RNCrashFeaturesModel
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(name = RNCrashFeaturesModule.NAME)
class RNCrashFeaturesModule(
    reactContext: ReactApplicationContext,
    private val provider: CrashProvider
    ) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun postRNCrashEvent(
        json: String,
        promise: Promise
    ) {

        // Typed to ApiResult<RNCrashFeaturesModel>, so the failure built in the catch block
        // carries the same type argument.
        val callback = PromiseResolver2<ApiResult<RNCrashFeaturesModel>>(promise)

        // Bad JSON makes fromJson throw, and so can postRNCrashEvent. Either way the promise resolves
        // with a failure result instead of being rejected, and a null message becomes "".
        try {
            val model = JsonConfig.GSON.fromJson(json, RNCrashFeaturesModel::class.java)
            // On this path the module never resolves the promise itself; settling it is left to
            // the provider through the callback.
            provider.postRNCrashEvent(model, callback)
        } catch (ex: Exception) {
            callback.resolve(
                ApiResult.failureWithMessage<RNCrashFeaturesModel>(
                    ex.message.orEmpty()
                )
            )
        }
    }

    companion object {
        const val NAME = "RNCrashFeatures"
    }
}
