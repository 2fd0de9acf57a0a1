/*
 * Bridges an ApmInfoFeatures provider to JavaScript as a React Native module registered as
 * APMInfoFeatures, built on the context and base-module types imported here. Every exposed method
 * calls the provider once and resolves its promise with a Gson-serialised ApiResult string.
 * Failures are encoded in that JSON rather than rejected, so the JavaScript side always receives a
 * resolved value. setCustomPageId is the only method gated by a caller check: isMatchingReactTag
 * must accept the root tag before report is called. Methods with a return type give a direct value
 * too, using a fixed default if the provider throws.
 */
package com.dalveren.addon.apminfofeatures.bridge.react

import com.dalveren.addon.common.JsonModel
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.apminfofeatures.ApmInfoFeatures
import com.dalveren.addon.apminfofeatures.json.DeviceTypeModel
import com.dalveren.addon.apminfofeatures.json.PageIdJson
import com.dalveren.addon.apminfofeatures.json.RNLayoutIdFeatureModel
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.MultiTagActivity
import com.dalveren.react.sdk.activity.ReactHostActivity

/**
 * The module holds the injected provider and keeps no other state.
 */
@ReactModule(name = ApmInfoFeaturesModuleV2.NAME)
class ApmInfoFeaturesModuleV2(
    reactContext: ReactApplicationContext,
    private val provider: ApmInfoFeatures
) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * This constant is the JavaScript-visible module name, shared by the annotation and
         * getName.
         */
        const val NAME = "APMInfoFeatures"
    }

    // A multi-root activity is matched by its tag list; otherwise the single root tag is compared.
    private fun isMatchingReactTag(reactTag: Int): Boolean {
        // The activity is captured once so both checks see the same object; when it is null,
        // neither check passes and the method returns false.
        val curAct = currentActivity
        if (curAct is MultiTagActivity) {
            val tags: List<Int>? = curAct.getReactTags()
            // When getReactTags returns null, the method does not fail; it falls back to comparing
            // the single reactTag. Example: tags [1, 4] and reactTag 4 give true, while a null
            // list with reactTag 4 matches only a ReactHostActivity whose tag is 4.
            if (tags != null) {
                return tags.contains(reactTag)
            }
        }

        return curAct is ReactHostActivity && curAct.reactTag == reactTag
    }

    @ReactMethod
    fun setCustomPageId(reactTag: Int, customPageId: String, promise: Promise) {
        try {
            // A tag the current activity does not own resolves a failure with a fixed message and
            // returns early, so report is never called for it.
            if (!isMatchingReactTag(reactTag)) {
                promise.resolve(NavigatorJson.gson.toJson(
                    ApiResult.failureWithMessage<JsonModel>("rootTag not matching")
                ))
                return
            }

            provider.report(reactTag, customPageId)
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
        } catch (e: Exception) {
            // Because e.message is nullable, an empty string stands in so the failure result
            // always carries a string.
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
        }
    }

    @ReactMethod
    fun onTabHide(pageId: String, promise: Promise) {
        try {
            // The tab-hide call maps to a single pause of the provider.
            provider.pause()
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
        }
    }

    @ReactMethod
    fun onTabShow(pageId: String, promise: Promise) {
        try {
            // The tab-show call maps to a single start of the provider.
            provider.start()
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
        }
    }

    @ReactMethod
    fun addLcpExtraData(reactTag: Int, params: String, promise: Promise): String {
        // Used as an expression, the try returns params after resume succeeds, or an empty string
        // once the failure has been resolved.
        return try {
            provider.resume()
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
            params
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
            ""
        }
    }

    @ReactMethod
    fun addPageLoadStage(reactTag: Int, params: String, promise: Promise) {
        try {
            // Success is reported only when flush completes without an exception.
            provider.flush()
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
        }
    }

    @ReactMethod
    fun setAdditionalMonitorData(reactTag: Int, params: String, promise: Promise): String {
        try {
            // Deserialising first means invalid params throw before stop runs; the parsed model
            // becomes the success payload.
            val jsonData: RNLayoutIdFeatureModel =
                JsonConfig.GSON.fromJson<RNLayoutIdFeatureModel>(params, RNLayoutIdFeatureModel::class.java)
            provider.stop()

            promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(jsonData)))
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
        }

        // Both paths return an empty string; the parsed model is delivered only through the
        // promise.
        return ""
    }

    @ReactMethod
    fun deviceType(promise: Promise): Int {
        // Zero serves as both the initial value and the fallback after a failure, so a returned 0
        // may mean the lookup failed or the provider really reported 0.
        var deviceType = 0
        try {
            deviceType = provider.getDeviceType()
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.successWithData(DeviceTypeModel(deviceType))
            ))
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
            deviceType = 0
        }

        return deviceType
    }

    @ReactMethod
    fun currentPageID(promise: Promise): String {
        var curPageId = ""
        try {
            // getSdkVersion supplies the identifier that is wrapped in PageIdJson and returned.
            val pageId = provider.getSdkVersion()
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.successWithData(PageIdJson(pageId))
            ))
            // Because this assignment follows resolve, any earlier exception leaves curPageId as
            // the empty default.
            curPageId = pageId
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
        }

        return curPageId
    }

    @ReactMethod
    fun currentFromPageID(promise: Promise): String {
        var fromPageId = ""
        try {
            // The pattern matches currentPageID, with getAppName as the source and an empty string
            // as the fallback.
            val pageId = provider.getAppName()
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.successWithData(PageIdJson(pageId))
            ))
            fromPageId = pageId
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
        }

        return fromPageId
    }

    override fun getName(): String {
        return NAME
    }
}
