package com.dalveren.addon.firebasetracker.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.firebasetracker.FirebaseTrackerBridge
import com.dalveren.addon.firebasetracker.proto.FirebaseSetScreenNameRequest
import com.dalveren.addon.firebasetracker.proto.FirebaseTrackActionRequest
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule

/**
 * Firebase screen names and events from React Native pages (fork bridge), handed to the tracker.
 */
@ReactModule(name = RNFirebaseTrackerModuleV2.NAME)
class RNFirebaseTrackerModuleV2(
  reactContext: ReactApplicationContext,
  private val tracker: FirebaseTrackerBridge
) : ReactBaseModule<ModuleHelper>(reactContext) {

  override fun getName(): String {
    return NAME
  }

  override fun initHelper(host: ReactHostActivity?): ModuleHelper {
    return ModuleHelper()
  }

  @ReactMethod
  fun setScreenName(reactTag: Int, json: String?, promise: Promise) {
    if (!isMatchingReactTag(reactTag)) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("React tag does not match current root")))
      return
    }
    try {
      val activity = currentActivity
      if (activity == null) {
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("No current activity")))
        return
      }
      tracker.startTracking(activity, JsonModel.fromJson(json, FirebaseSetScreenNameRequest::class.java))
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
    } catch (e: Exception) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }

  @ReactMethod
  fun trackAction(reactTag: Int, json: String?, promise: Promise) {
    if (!isMatchingReactTag(reactTag)) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("React tag does not match current root")))
      return
    }
    try {
      tracker.trackEvent(JsonModel.fromJson(json, FirebaseTrackActionRequest::class.java))
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
    } catch (e: Exception) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }

  companion object {
    /**
     * The name JS finds the tracker by (the adapter reports events as "GAFirebaseTracker.trackAction").
     */
    const val NAME = "GAFirebaseTracker"
  }
}
