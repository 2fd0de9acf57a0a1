/*
 * Exposes four screen operations to JavaScript: auto-lock, set brightness, reset brightness and
 * the secure flag. Each call takes a react tag, a JSON params string and a promise, runs on the UI
 * thread, checks the tag with isMatchingReactTag, then calls the ScreenController through the
 * helper against the current activity. Outcomes are reported by resolving the promise with a Gson
 * JSON string of an ApiResult instead of rejecting it: success, failure carrying the exception
 * message, or a plain failure when the tag does not match. enabledAutoLock schedules a
 * ScreenDispatchRunnable instead of a lambda, and its work is in invokeEnabledAutoLock.
 */
package com.dalveren.addon.screen.bridge.react

import com.dalveren.addon.common.JsonModel
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.screen.ScreenController
import com.dalveren.addon.screen.proto.AutoLockRequest
import com.dalveren.addon.screen.proto.BrightnessRequest
import com.dalveren.addon.screen.proto.SetSecureFlagRequest
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNDeviceScreenModule.MODULE_NAME)
class RNDeviceScreenModule(
    reactContext: ReactApplicationContext,
    private val deviceScreenProvider: ScreenController
) : ReactBaseModule<DeviceScreenHelper>(reactContext) {

    /**
     * Builds a helper around the injected controller; the methods reach the controller through
     * getHelper().
     */
    override fun initHelper(activity: ReactHostActivity?): DeviceScreenHelper {
        return DeviceScreenHelper(deviceScreenProvider)
    }

    @ReactMethod
    fun enabledAutoLock(reactTag: Int, params: String, promise: Promise) {
        // Passes the promise, this module, the tag and params to the runnable, the same four
        // inputs that invokeEnabledAutoLock takes.
        UiThreadUtil.runOnUiThread(ScreenDispatchRunnable(promise, this, reactTag, params))
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun resetBrightness(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            // A mismatched tag skips the controller entirely and resolves with a failure that has
            // no message.
            if (isMatchingReactTag(reactTag)) {
                try {
                    // A missing helper or activity makes the !! throw a NullPointerException
                    // inside the try, so it surfaces as a failure result, and a null message
                    // becomes an empty string.
                    getHelper()!!.deviceScreenProvider.resetBrightness(currentActivity!!)
                    // params is never read here; reset takes no request.
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                } catch (e: Exception) {
                    promise.resolve(
                        NavigatorJson.gson.toJson(
                            ApiResult.failureWithMessage<JsonModel>(e.message.orEmpty())
                        )
                    )
                }
            } else {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
            }
        }
    }

    @ReactMethod
    fun setBrightness(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            if (isMatchingReactTag(reactTag)) {
                try {
                    // Parsing sits inside the try, so malformed params resolve as a failure
                    // instead of escaping the UI-thread task.
                    val req = JsonConfig.GSON.fromJson(params, BrightnessRequest::class.java)
                    getHelper()!!.deviceScreenProvider.setBrightness(
                        currentActivity!!,
                        req
                    )
                    // Requests are parsed with JsonConfig.GSON but replies are serialized with
                    // NavigatorJson.gson, so JavaScript receives a JSON string rather than a map.
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                } catch (e: Exception) {
                    promise.resolve(
                        NavigatorJson.gson.toJson(
                            ApiResult.failureWithMessage<JsonModel>(e.message.orEmpty())
                        )
                    )
                }
            } else {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
            }
        }
    }

    @ReactMethod
    fun setSecureFlag(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            if (isMatchingReactTag(reactTag)) {
                try {
                    // Same parse-then-call order as setBrightness; the controller is only reached
                    // once params parse as a SetSecureFlagRequest.
                    val req = JsonConfig.GSON.fromJson(params, SetSecureFlagRequest::class.java)
                    getHelper()!!.deviceScreenProvider.setSecureFlag(currentActivity!!, req)
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                } catch (e: Exception) {
                    promise.resolve(
                        NavigatorJson.gson.toJson(
                            ApiResult.failureWithMessage<JsonModel>(e.message.orEmpty())
                        )
                    )
                }
            } else {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
            }
        }
    }

    companion object {
        /**
         * The name JavaScript uses for this module, which differs from the class name.
         */
        const val MODULE_NAME = "GADeviceScreen"

        /** enabledAutoLock's UI-thread step (ScreenDispatchRunnable kind 0). */
        @JvmStatic
        fun invokeEnabledAutoLock(promise: Promise, module: RNDeviceScreenModule, reactTag: Int, params: String) {
            // Follows the same tag-check, parse, call and resolve steps as setBrightness, but
            // being in the companion object it reads the helper and activity from the passed
            // module.
            if (module.isMatchingReactTag(reactTag)) {
                try {
                    val req = JsonConfig.GSON.fromJson(params, AutoLockRequest::class.java)
                    module.getHelper()!!.deviceScreenProvider.setAutoLock(module.currentActivity!!, req)
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                } catch (e: Exception) {
                    promise.resolve(
                        NavigatorJson.gson.toJson(
                            ApiResult.failureWithMessage<JsonModel>(e.message.orEmpty())
                        )
                    )
                }
            } else {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
            }
        }
    }
}
