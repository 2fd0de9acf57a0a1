/*
 * Serves the JavaScript module GABiometricAuth with five promise-based calls that hand work to the
 * BiometricBridge held by the helper. Store, delete and get parse params into an input model and
 * pass a callback, so the bridge resolves the promise later through PromiseResolver2. Check and
 * availability call the bridge synchronously and resolve the promise with a JSON string made by
 * NavigatorJson. No path rejects: a missing helper or service gives code 1 "invalid service", and
 * any thrown exception gives code 1 with its text.
 */
package com.dalveren.addon.biometricauth.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.addon.biometricauth.proto.BiometricCheckValueAvailableInput
import com.dalveren.addon.biometricauth.proto.BiometricStoreValueInput
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.app.biometricauth.model.BiometricDeleteValueAvailableInput
import com.dalveren.app.biometricauth.model.BiometricGetValueInput
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseLifecycleModule

@ReactModule(name = RNBiometricAuthModule.MODULE_NAME)
class RNBiometricAuthModule(reactContext: ReactApplicationContext,private val factory: BiometricBridge.BiometricBridgeFactory
) : ReactBaseLifecycleModule<BiometricAuthHelper>(reactContext) {

    companion object {
        /**
         * RNBiometricAuthModuleV2 registers under this same name.
         */
        const val MODULE_NAME = "GABiometricAuth"
    }

    override fun getName() = MODULE_NAME

    override fun initHelper(activityHolder: ReactHostActivity?): BiometricAuthHelper {
        // The base module calls this with the host activity, and the helper's service exists only
        // after the helper's initialize runs.
        return BiometricAuthHelper(activityHolder,factory)
    }

    @ReactMethod
    fun biometricStoreValue(
        reactTag: Int,
        params: String,
        promise: Promise
    ) {
        // Both the bridge's callback and every failure path resolve through this one wrapper.
        val promiseWrapper = PromiseResolver2<Any>(promise)
        try {
            // Malformed JSON throws here and ends in the catch below.
            val input = JsonConfig.GSON.fromJson(params, BiometricStoreValueInput::class.java)
            val helper = getHelper()
            // With no helper or service this call is skipped and a failure is resolved.
            helper?.service?.authenticate(
              input,
              promiseWrapper::resolve
            ) ?: promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, "invalid service"))
        } catch (e: Exception) {
            // Covers parse errors and anything authenticate throws synchronously.
            promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, e.toString()))
        }
    }

    @ReactMethod
    fun biometricDeleteValue(
        reactTag: Int,
        params: String,
        promise: Promise
    ) {
        val promiseWrapper = PromiseResolver2<Any>(promise)
        try {
            val input = JsonConfig.GSON.fromJson(params, BiometricDeleteValueAvailableInput::class.java)
            val helper = getHelper()
            // Only the parsed key is passed on, to the bridge's verify method.
            helper?.service?.verify(
              input.key,
              promiseWrapper::resolve
            ) ?: promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, "invalid service"))
        } catch (e: Exception) {
            promiseWrapper.resolve(ApiResult.failureWithCode<Any>(1, e.toString()))
        }
    }

    @ReactMethod
    fun biometricGetValue(
        reactTag: Int,
        params: String,
        promise: Promise
    ) {
        // Only this method checks the tag, and a non-matching tag resolves a failure.
        if (!isMatchingReactTag(reactTag)) {
            // A separate wrapper is made here because the main one is built only after this check.
            PromiseResolver2<Any>(promise).resolve(ApiResult.failureWithCode<Any>(1, "Screen is not on top"))
            return
        }
        val promiseWrapper = PromiseResolver2<Any>(promise)
        try {
            // Parsing happens after the tag check, so a bad tag wins over bad params.
            val input = JsonConfig.GSON.fromJson(params, BiometricGetValueInput::class.java)
            val helper = getHelper()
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
        // The helper is read once, so the service check and the call use the same instance.
        val helper = getHelper()
        // params are parsed inside this block, so without a service they are never read and a
        // failure is resolved.
        helper?.service?.let { service ->
            try {
                // fetchResult answers directly, so the promise gets the serialized value here
                // rather than through a wrapper.
                val result = service.fetchResult(
                  JsonConfig.GSON.fromJson(params, BiometricCheckValueAvailableInput::class.java).key
                )
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                // Failures here are also serialized to a JSON string, matching the success shape
                // of this method.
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
        val helper = getHelper()
        helper?.service?.let { service ->
            try {
                val result = service.getAvailability()
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<Any>(1, e.toString())))
            }
        } ?: promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<Any>(1, "invalid service")))
    }
}
