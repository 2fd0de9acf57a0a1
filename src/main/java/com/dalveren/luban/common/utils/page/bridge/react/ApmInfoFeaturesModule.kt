/*
 * Exposes two promise methods to JavaScript under the module name APMInfoFeatures, reading the
 * active page tracker's page ID or page tag. Each value is wrapped in a success ApiResult and
 * serialized to JSON. An exception instead resolves the promise with an error ApiResult holding
 * the message, so the promise is never rejected.
 */
package com.dalveren.luban.common.utils.page.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.page.bridge.json.ApmInfoFeaturesModel
import com.dalveren.luban.module.react.ApiResult

@ReactModule(name = ApmInfoFeaturesModule.NAME)
class ApmInfoFeaturesModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "APMInfoFeatures"
    }

    override fun getName(): String = NAME

    @ReactMethod
    fun currentPageID(promise: Promise): String {
        return try {
            val currentPageId = currentPageID()
            promise.resolve(SafeGson.toJsonSafely(ApiResult.ApiResultFactory.success(ApmInfoFeaturesModel(currentPageId))))
            currentPageId
        } catch (e: Exception) {
            // An exception with a null message gives an empty error message, and the method then
            // returns an empty string.
            promise.resolve(SafeGson.toJsonSafely(ApiResult.ApiResultFactory.error(e.message ?: "")))
            ""
        }
    }

    @ReactMethod
    fun currentFromPageID(promise: Promise): String {
        return try {
            val currentPageId = currentFromPageID()
            promise.resolve(SafeGson.toJsonSafely(ApiResult.ApiResultFactory.success(ApmInfoFeaturesModel(currentPageId))))
            currentPageId
        } catch (e: Exception) {
            promise.resolve(SafeGson.toJsonSafely(ApiResult.ApiResultFactory.error(e.message ?: "")))
            ""
        }
    }

    private fun currentPageID(): String {
        return PageTrackerRegistry.getActiveTracker().pageId
    }

    /**
     * The "from" page ID is the tracker's page tag, not its pageId.
     */
    private fun currentFromPageID(): String {
        return PageTrackerRegistry.getActiveTracker().getPageTag()
    }
}
