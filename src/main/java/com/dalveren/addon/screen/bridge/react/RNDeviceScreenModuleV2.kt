/*
 * Exposes screen controls (auto-lock, brightness reset, brightness and secure flag) to React
 * Native under the name GADeviceScreen. Each @ReactMethod posts its work to the UI thread, so it
 * returns before its promise is resolved. Three of them call a companion worker with the promise,
 * this module, the react tag and the raw JSON params; setBrightness instead posts a
 * ScreenDispatchRunnableV2 built from the same four values. A worker checks the tag, parses params
 * with JsonConfig.GSON, calls the ScreenController held by the helper with the current activity,
 * and resolves the promise with an ApiResult serialized by NavigatorJson.gson.
 */
package com.dalveren.addon.screen.bridge.react

import com.dalveren.addon.common.JsonModel
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.screen.ScreenController
import com.dalveren.addon.screen.proto.AutoLockRequest
import com.dalveren.addon.screen.proto.BrightnessRequest
import com.dalveren.addon.screen.proto.SetSecureFlagRequest
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule

/**
 * Screen Control crossing from react native to native zone
 */
@ReactModule(name = RNDeviceScreenModuleV2.MODULE_NAME)
class RNDeviceScreenModuleV2(
    reactContext: ReactApplicationContext,
    private val deviceScreenProvider: ScreenController
) : ReactBaseModule<DeviceScreenModuleHelper>(reactContext) {

    companion object {
        const val MODULE_NAME = "GADeviceScreen"

        /**
         * Parses params as an AutoLockRequest and applies it to the current activity. The promise
         * is always resolved, never rejected. A matching tag gives success, or failureWithMessage
         * for any Exception, such as a JSON parse error, with an empty message when the exception
         * has none. A non-matching tag gives plain failure with no work done.
         */
        @JvmStatic fun runEnabledAutoLock(
            promise: Promise,
            module: RNDeviceScreenModuleV2,
            reactTag: Int,
            params: String
        ) {
            if (module.isMatchingReactTag(reactTag)) {
                try {
                    val data =
                        JsonConfig.GSON.fromJson(params, AutoLockRequest::class.java)
                    // Both !! turn a missing helper or a null current activity into a
                    // NullPointerException, which the catch below reports as a failure result.
                    module.helper!!.deviceScreenProvider.setAutoLock(
                        module.currentActivity!!,
                        data
                    )
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                } catch (e: Exception) {
                    promise.resolve(
                        NavigatorJson.gson.toJson(
                            ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
                        )
                    )
                }
            } else {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
            }
        }

        /**
         * Follows the same flow as the other workers but has no parse step: resetBrightness needs
         * only the activity, so the caller passes no params.
         */
        private fun runResetBrightness(
            promise: Promise,
            module: RNDeviceScreenModuleV2,
            reactTag: Int
        ) {
            if (module.isMatchingReactTag(reactTag)) {
                try {
                    module.helper!!.deviceScreenProvider.resetBrightness(module.currentActivity!!)
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                } catch (e: Exception) {
                    promise.resolve(
                        NavigatorJson.gson.toJson(
                            ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
                        )
                    )
                }
            } else {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
            }
        }

        /**
         * Parses params as a BrightnessRequest and reports its results in the same way as
         * runEnabledAutoLock.
         */
        @JvmStatic fun runSetBrightness(
            promise: Promise,
            module: RNDeviceScreenModuleV2,
            reactTag: Int,
            params: String
        ) {
            if (module.isMatchingReactTag(reactTag)) {
                try {
                    val data =
                        JsonConfig.GSON.fromJson(params, BrightnessRequest::class.java)
                    module.helper!!.deviceScreenProvider.setBrightness(module.currentActivity!!, data)
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                } catch (e: Exception) {
                    promise.resolve(
                        NavigatorJson.gson.toJson(
                            ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
                        )
                    )
                }
            } else {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
            }
        }

        /**
         * Parses params as a SetSecureFlagRequest and applies it to the current activity,
         * reporting its results like the other workers.
         */
        @JvmStatic fun runSetSecureFlag(
            promise: Promise,
            module: RNDeviceScreenModuleV2,
            reactTag: Int,
            params: String
        ) {
            if (module.isMatchingReactTag(reactTag)) {
                try {
                    val data =
                        JsonConfig.GSON.fromJson(params, SetSecureFlagRequest::class.java)
                    module.helper!!.deviceScreenProvider.setSecureFlag(module.currentActivity!!, data)
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                } catch (e: Exception) {
                    promise.resolve(
                        NavigatorJson.gson.toJson(
                            ApiResult.failureWithMessage<JsonModel>(e.message ?: "")
                        )
                    )
                }
            } else {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
            }
        }
    }

    /**
     * Wraps the controller given to this module's constructor. The workers reach the controller
     * only through module.helper, not through the private field.
     */
    override fun initHelper(activity: ReactHostActivity?): DeviceScreenModuleHelper {
        return DeviceScreenModuleHelper(deviceScreenProvider)
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun enabledAutoLock(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            runEnabledAutoLock(
                promise,
                this,
                reactTag,
                params
            )
        }
    }

    @ReactMethod
    fun resetBrightness(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread { runResetBrightness(promise, this, reactTag) }
    }

    /**
     * Unlike the other entry points, this one posts a ScreenDispatchRunnableV2 rather than a
     * lambda.
     */
    @ReactMethod
    fun setBrightness(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread(ScreenDispatchRunnableV2(promise, this, reactTag, params))
    }

    @ReactMethod
    fun setSecureFlag(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            runSetSecureFlag(
                promise,
                this,
                reactTag,
                params
            )
        }
    }
}
