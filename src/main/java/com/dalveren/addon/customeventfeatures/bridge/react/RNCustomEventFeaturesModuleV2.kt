/*
 * Follows the same JSON-to-provider path as RNCustomEventFeaturesModule, but for V2 bridges: it
 * uses PromiseCallback and calls report on the CustomEventReporter with no cast.
 */
package com.dalveren.addon.customeventfeatures.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.customeventfeatures.CustomEventReporter
import com.dalveren.addon.customeventfeatures.json.CustomEventFeaturesModel
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

@ReactModule(name = RNCustomEventFeaturesModuleV2.NAME)
class RNCustomEventFeaturesModuleV2(
    reactContext: ReactApplicationContext,
    private val provider: CustomEventReporter
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName() = NAME

    @ReactMethod
    fun postCustomEvent(json: String, promise: Promise) {
        // result callback backed by the promise
        val cb = PromiseCallback<ApiResult<CustomEventFeaturesModel>>(promise)
        try{
            // A Gson parse error skips report and goes to the catch below.
            val params: CustomEventFeaturesModel = JsonConfig.GSON.fromJson(json, CustomEventFeaturesModel::class.java)
            provider.report(params, cb)
        } catch (e: Exception) {
            // Also catches exceptions thrown synchronously by report; the failure goes through the
            // callback, with an empty message if the exception has none.
            cb.resolve(ApiResult.failureWithMessage(e.message.orEmpty()))
        }
    }

    companion object {
        /**
         * Matches the first module's name, so JavaScript calls postCustomEvent on
         * CustomEventFeatures either way.
         */
        const val NAME = "CustomEventFeatures"
    }

}
