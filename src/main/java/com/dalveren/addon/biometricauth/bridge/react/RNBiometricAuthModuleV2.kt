/*
 * Serves the same five GABiometricAuth calls as RNBiometricAuthModule, built on the v2 SDK base
 * module. Each method keeps the same order of steps and the same failures: code 1 with "invalid
 * service" or with the exception text. Only store, delete and get resolve through a callback
 * wrapper, here PromiseCallback. The helper is read from the base class's helper property rather
 * than through getHelper(), and check and availability resolve the raw promise with JSON strings
 * from NavigatorJson.
 */
package com.dalveren.addon.biometricauth.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.addon.biometricauth.proto.BiometricCheckValueAvailableInput
import com.dalveren.addon.biometricauth.proto.BiometricStoreValueInput
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.app.biometricauth.model.BiometricDeleteValueAvailableInput
import com.dalveren.app.biometricauth.model.BiometricGetValueInput
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseLifecycleModule

@ReactModule(name = RNBiometricAuthModuleV2.MODULE_NAME)
class RNBiometricAuthModuleV2(
    reactContext: ReactApplicationContext,
    private val factory: BiometricBridge.BiometricBridgeFactory
) : ReactBaseLifecycleModule<BiometricAuthHelper>(reactContext) {

    /**
     * Returns the shared constant, so both module versions answer to GABiometricAuth in
     * JavaScript.
     */
    override fun getName() = MODULE_NAME

    override fun initHelper(activityHolder: ReactHostActivity?): BiometricAuthHelper {
      // The helper's service is built only when the helper's initialize runs, so calls before that
      // get "invalid service".
      return BiometricAuthHelper(activityHolder, factory)
    }

    @ReactMethod
    fun biometricStoreValue(
      reactTag: Int, 
      params: String, 
      promise: Promise) {
      // The bridge callback and both failure paths resolve through this wrapper.
      val promiseWrapper = PromiseCallback<Any>(promise)

      try {
        val input = JsonConfig.GSON.fromJson(params, BiometricStoreValueInput::class.java)
        // Copied to a local so the null-safe chain works on one read of the property.
        val helper = helper
        // Without a helper or service the call is skipped and a failure is resolved.
        helper?.service?.
        authenticate(input, promiseWrapper::resolve) ?: promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, "invalid service"))
      } catch (e: Exception) {
        // Reached for malformed params or an exception thrown by authenticate itself.
        promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, e.toString()))
      }
    }

    @ReactMethod
    fun biometricDeleteValue(
        reactTag: Int,
        params: String,
        promise: Promise
    ) {
        val promiseWrapper = PromiseCallback<Any>(promise)
        try {
            val input = JsonConfig.GSON.fromJson(params, BiometricDeleteValueAvailableInput::class.java)
            val helper = helper
            // Only the key from the parsed input reaches the bridge, through verify.
            helper?.service?.verify(
                input.key,
                promiseWrapper::resolve
            ) ?: promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, "invalid service"))
        } catch (e: Exception) {
            // Same failure shape as the missing-service case, with the exception text instead.
            promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, e.toString()))
        }
    }

    @ReactMethod
    fun biometricGetValue(
        reactTag: Int,
        params: String,
        promise: Promise
    ) {
        // Only this method checks the tag, and on a mismatch it resolves a failure before parsing.
        if (!isMatchingReactTag(reactTag)) {
            // Built separately because the main wrapper is created after this check.
            PromiseCallback<Any>(promise).resolve(ApiResult.failureWithCode<Any>(1, "Screen is not on top"))
            return
        }
        val promiseWrapper = PromiseCallback<Any>(promise)
        try {
            // Parsed only once the tag matches, so a tag mismatch hides any params error.
            val input = JsonConfig.GSON.fromJson(params, BiometricGetValueInput::class.java)
            val helper = helper
            helper?.service?.submit(
                input,
                promiseWrapper::resolve
            ) ?: promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, "invalid service"))
        } catch (e: Exception) {
            promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, e.toString()))
        }
    }

    @ReactMethod
    fun biometricCheckValueAvailable(
        reactTag: Int,
        params: String,
        promise: Promise
    ) {
        val helper = helper
        // params are parsed only when a service exists, and otherwise a failure is resolved.
        helper?.service?.let { service ->
            try {
                // fetchResult returns synchronously, and its value is serialized with
                // NavigatorJson rather than passed to a wrapper.
                val result = service.fetchResult(
                    JsonConfig.GSON.fromJson(params, BiometricCheckValueAvailableInput::class.java).key
                )
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                // Errors here come back as a JSON string too, the same form as a success.
                promise.resolve(
                    NavigatorJson.gson.toJson(
                        ApiResult.failureWithCode<Any>(
                            1,
                            e.toString()
                        )
                    )
                )
            }
        } ?: promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<Any>(1, "invalid service")))
    }

    @ReactMethod
    fun biometricDeviceAvailability(reactTag: Int, params: String, promise: Promise) {
        // reactTag and params are unused, and only the service's availability is reported.
        val helper = helper
        helper?.service?.let { service ->
            try {
                val result = service.getAvailability()
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                // With no params to parse, this catches only what getAvailability or the
                // serialization throws.
                promise.resolve(
                    NavigatorJson.gson.toJson(
                        ApiResult.failureWithCode<Any>(1,
                            e.toString()
                        )
                    )
                )
            }
        } ?: promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<Any>(1, "invalid service")))
    }

    companion object {
        const val MODULE_NAME = "GABiometricAuth"
    }
}
