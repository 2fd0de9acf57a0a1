/*
 * Exposes biometric operations to JavaScript as the "GABiometricAuth2" module. Each method takes
 * the provider from the helper that initHelper creates, calls it, and resolves the promise with
 * the result. Errors and a missing provider also resolve the promise, never reject it, with an
 * ApiResult failure of code -1. The three synchronous queries hand JavaScript a JSON string. The
 * two prompt methods resolve through a PromiseCallback, which may happen later when the provider
 * answers. A provider exists only after the helper's initialize has run with an activity.
 */
package com.dalveren.addon.biometricauth2.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.dalveren.addon.biometricauth2.Biometric2Bridge.Biometric2BridgeFactory
import com.dalveren.addon.biometricauth2.proto.BiometricSetResult
import com.dalveren.addon.biometricauth2.proto.TrackingRequest
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseLifecycleModule

@ReactModule(name = "GABiometricAuth2")
class RNBiometricAuth2ModuleV2(
    reactContext: ReactApplicationContext,
    private val factory: Biometric2BridgeFactory
) : ReactBaseLifecycleModule<BiometricHelper>(reactContext) {

    /**
     * Every helper shares this module's factory, and BiometricHelper.initialize turns it into the
     * provider.
     */
    override fun initHelper(activity: ReactHostActivity?) = BiometricHelper(activity, factory)

    override fun getName(): String {
        // Matches the @ReactModule name, so JavaScript finds the module under one name.
        return "GABiometricAuth2"
    }

    @ReactMethod
    fun disableBiometric(userId: String, promise: Promise) {
        // The let block ends in promise.resolve, which returns Unit, so the elvis branch runs only
        // when the helper or provider is null.
        getHelper()?.provider?.let { provider ->
            try {
                // A non-numeric userId such as "abc" makes toLong throw NumberFormatException,
                // which the catch turns into a failure result.
                val result = provider.getResult(userId.toLong())
                // Gson serializes the result, so JavaScript receives a string to parse, not an
                // object.
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                val errorResult =
                    com.dalveren.addon.common.ApiResult
                        .failureWithCode<com.dalveren.addon.common.JsonModel>(-1, e.toString())
                // A failure resolves with the exception text under code -1, so JavaScript must
                // inspect the payload rather than catch a rejection.
                promise.resolve(NavigatorJson.gson.toJson(errorResult))
            }
        } ?: promise.resolve(
            NavigatorJson.gson.toJson(
                com.dalveren.addon.common.ApiResult
                    .failureWithCode<com.dalveren.addon.common.JsonModel>(-1, "invalid provider")
            )
        )
    }

    @ReactMethod
    fun isBiometricAvailable(promise: Promise) {
        getHelper()?.provider?.let { provider ->
            try {
                // Reading state sits inside the try, so an exception from the getter becomes a
                // failure result.
                val result = provider.state
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                val errorResult =
                    com.dalveren.addon.common.ApiResult
                        .failureWithCode<com.dalveren.addon.common.JsonModel>(-1, e.toString())
                promise.resolve(NavigatorJson.gson.toJson(errorResult))
            }
        } ?: promise.resolve(
            NavigatorJson.gson.toJson(
                com.dalveren.addon.common.ApiResult
                    .failureWithCode<com.dalveren.addon.common.JsonModel>(-1, "invalid provider")
            )
        )
    }

    @ReactMethod
    fun isBiometricEnabled(userId: String, promise: Promise) {
        getHelper()?.provider?.let { provider ->
            try {
                // The userId is parsed here too, so a bad id fails the same way as in
                // disableBiometric.
                val result = provider.checkValue(userId.toLong())
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                val errorResult =
                    com.dalveren.addon.common.ApiResult
                        .failureWithCode<com.dalveren.addon.common.JsonModel>(-1, e.toString())
                promise.resolve(NavigatorJson.gson.toJson(errorResult))
            }
        } ?: promise.resolve(
            NavigatorJson.gson.toJson(
                com.dalveren.addon.common.ApiResult
                    .failureWithCode<com.dalveren.addon.common.JsonModel>(-1, "invalid provider")
            )
        )
    }

    @ReactMethod
    fun showBiometricPromptForEncrypt(userId: String, promise: Promise) {
        getHelper()?.provider?.let { provider ->
            val callback = PromiseCallback<ApiResult<BiometricSetResult>>(promise)

            try {
                // The provider receives callback::resolve and may complete later. Only exceptions
                // thrown synchronously, such as a bad userId, reach the catch.
                provider.authenticate(userId.toLong(), callback::resolve)
            } catch (e: Exception) {
                callback.resolve(
                    com.dalveren.addon.common.ApiResult
                        .failureWithCode(-1, e.toString())
                )
            }
        } ?: PromiseCallback<ApiResult<BiometricSetResult>>(promise).resolve(
            com.dalveren.addon.common.ApiResult
                .failureWithCode(-1, "invalid provider")
        )
    }

    @ReactMethod
    fun showEnableBiometricPopup(jsonParam: String, promise: Promise) {
        // One callback serves every outcome, so the promise is resolved through it for both
        // success and error.
        val callback = PromiseCallback<ApiResult<Any>>(promise)
        // A Throwable with a null message resolves with an empty message string.
        val reject = { e: Throwable ->
            callback.resolve(
                com.dalveren.addon.common.ApiResult
                    .failureWithCode(-1, e.message ?: "")
            )
        }

        try {
            // A missing provider is thrown inside the try, so it flows through reject with the
            // message "invalid provider".
            getHelper()?.provider?.let { provider ->
                // Parsing validates jsonParam; a failure is reported through the catch below
                val request = JsonConfig.GSON.fromJson(jsonParam, TrackingRequest::class.java)
                // The forwarder resolves this promise with whatever response the provider
                // delivers.
                provider.subscribe(ResponseForwarder(callback))
            } ?: throw RuntimeException("invalid provider")
        } catch (e: Throwable) {
            // Catching Throwable also covers Gson parse failures from a malformed jsonParam.
            reject(e)
        }
    }
}
