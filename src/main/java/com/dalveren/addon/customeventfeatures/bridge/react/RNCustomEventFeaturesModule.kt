/*
 * Receives custom events from JavaScript as JSON and parses them with Gson into
 * CustomEventFeaturesModel. It then hands them, with a promise-backed callback, to the provider,
 * which answers through that callback.
 */
package com.dalveren.addon.customeventfeatures.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.customeventfeatures.CustomEventProvider
import com.dalveren.addon.customeventfeatures.json.CustomEventFeaturesModel
import com.dalveren.app.apm.custom.LuBanCustomProvider
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(name = RNCustomEventFeaturesModule.NAME)
class RNCustomEventFeaturesModule(
    reactContext: ReactApplicationContext,
    private val provider: CustomEventProvider
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = NAME

    companion object {
        /**
         * The JavaScript-side module name; the V2 module uses the same one.
         */
        const val NAME = "CustomEventFeatures"
    }

    @ReactMethod
    fun postCustomEvent(json: String, promise: Promise) {
        // result callback backed by the promise
        val cb = PromiseResolver2<ApiResult<CustomEventFeaturesModel>>(promise)

        try {
            // The cast throws if the provider is not a LuBanCustomProvider; that, like a Gson
            // parse error, lands in the catch below.
            val params: CustomEventFeaturesModel = JsonConfig.GSON.fromJson(json, CustomEventFeaturesModel::class.java)
            (provider as LuBanCustomProvider).report(params, cb)
        } catch (e: Exception) {
            // Failures go through the same callback as a provider result, with an empty message
            // when the exception has none.
            cb.resolve(ApiResult.failureWithMessage(e.message.orEmpty()))
        }
    }
}
