/*
 * Exposes an ApmInfoFeatures provider to JavaScript as a React Native module named
 * APMInfoFeatures. Each bridge method makes one provider call and settles the promise with an
 * ApiResult serialised to a JSON string by Gson. Success and failure both resolve the promise, so
 * errors reach JavaScript as resolved JSON rather than as rejections. Only setCustomPageId checks
 * the caller first: isMatchingReactTag compares the caller's root tag with the current activity
 * before anything is reported. Several methods also return a value directly, and each of these
 * falls back to a default when the provider throws.
 */
package com.dalveren.addon.apminfofeatures.bridge.react

import com.dalveren.addon.common.JsonModel
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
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
 * The provider is injected through the constructor, and the module keeps no state of its own.
 */
@ReactModule(name = ApmInfoFeaturesModule.NAME)
class ApmInfoFeaturesModule(
    reactContext: ReactApplicationContext,
    private val provider: ApmInfoFeatures
) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "APMInfoFeatures"
    }

    // A multi-root activity is matched by its tag list; otherwise the single root tag is compared.
    private fun isMatchingReactTag(reactTag: Int): Boolean {
        // currentActivity is read once so both type checks test the same object, and a null
        // activity fails both checks and yields false.
        val curAct = currentActivity
        if (curAct is MultiTagActivity) {
            val tags: List<Int>? = curAct.getReactTags()
            // A null tag list does not count as a mismatch; control falls through to the
            // single-tag test. For example, tags [3, 7] with reactTag 7 give true, and a null list
            // gives true only if the activity is a ReactHostActivity whose reactTag is 7.
            if (tags != null) {
                return tags.contains(reactTag)
            }
        }

        return curAct is ReactHostActivity && curAct.reactTag == reactTag
    }

    @ReactMethod
    fun setCustomPageId(reactTag: Int, customPageId: String, promise: Promise) {
        try {
            // On a mismatch the promise resolves with a fixed failure message and the method
            // returns before report, so report runs only for a root the current activity owns.
            if (!isMatchingReactTag(reactTag)) {
                promise.resolve(NavigatorJson.gson.toJson(
                    ApiResult.failureWithMessage<JsonModel>("rootTag not matching")
                ))
                return
            }

            provider.report(reactTag, customPageId)
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
        } catch (e: Exception) {
            // e.message may be null, and the elvis operator keeps the failure message a non-null
            // string.
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
        }
    }

    @ReactMethod
    fun onTabHide(pageId: String, promise: Promise) {
        try {
            // Hiding a tab only pauses the provider.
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
            // Showing a tab calls start on the provider.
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
        // The try is an expression: after a successful resume it yields params unchanged, and
        // after a caught exception it yields an empty string.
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
            // The promise reports success only if flush returns without throwing.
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
            // Parsing runs before stop, so malformed params throw here and stop is skipped; on
            // success the parsed model is sent back as the result data.
            val jsonData: RNLayoutIdFeatureModel =
                JsonConfig.GSON.fromJson<RNLayoutIdFeatureModel>(params, RNLayoutIdFeatureModel::class.java)
            provider.stop()

            promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(jsonData)))
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
            ))
        }

        // The method returns an empty string on both paths, so the parsed data reaches the caller
        // only through the promise.
        return ""
    }

    @ReactMethod
    fun deviceType(promise: Promise): Int {
        // Zero is both the starting value and the value after a failure, so the return value alone
        // cannot tell a failed lookup from a provider that returns 0.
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
            // The identifier sent back is whatever getSdkVersion returns, wrapped in PageIdJson.
            val pageId = provider.getSdkVersion()
            promise.resolve(NavigatorJson.gson.toJson(
                ApiResult.successWithData(PageIdJson(pageId))
            ))
            // The assignment comes after resolve, so an exception thrown earlier leaves the empty
            // default as the return value.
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
            // The value comes from getAppName; it is wrapped and defaulted the same way as in
            // currentPageID.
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
