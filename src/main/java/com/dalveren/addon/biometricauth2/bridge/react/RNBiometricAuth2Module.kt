/*
 * Exposes biometric operations to JavaScript as a React Native module. initHelper builds the
 * helper, and each method reads its provider. A missing provider or a thrown exception resolves a
 * failure ApiResult with code -1. The synchronous methods serialise the provider's result with
 * NavigatorJson.gson. The callback-based methods hand ApiResult objects to PromiseResolver2.
 */
package com.dalveren.addon.biometricauth2.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.biometricauth2.Biometric2Bridge
import com.dalveren.addon.biometricauth2.proto.BiometricResultCallback
import com.dalveren.addon.biometricauth2.proto.TrackingRequest
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.common.JsonConfig
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseLifecycleModule

@ReactModule(name = RNBiometricAuth2Module.NAME)
class RNBiometricAuth2Module(reactContext: ReactApplicationContext, private val factory: Biometric2Bridge.Biometric2BridgeFactory) : ReactBaseLifecycleModule<LegacyBiometricHelper>(
    reactContext
) {

    /**
     * The host activity may be null. Every method below reads the returned helper and needs its
     * provider to be present.
     */
    override fun initHelper(activity: ReactHostActivity?): LegacyBiometricHelper {
        return LegacyBiometricHelper(activity, factory)
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun isBiometricAvailable(promise: Promise) {
        // If helper or provider is null, a failure result is resolved and nothing else runs.
        if (helper?.provider == null) { promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(-1, "invalid provider"))); return }
        helper?.provider?.run {
            try {
                // The provider's state is serialised as is. An exception while reading it becomes
                // failure -1, with the exception's toString as the message.
                val result = state
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(-1, e.toString())))
            }
        }
    }

    @ReactMethod
    fun isBiometricEnabled(userId: String, promise: Promise) {
        if (helper?.provider == null) { promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(-1, "invalid provider"))); return }
        helper?.provider?.run {
            try {
                // userId must parse as a long: "42" becomes 42L, while "abc" throws
                // NumberFormatException, which the catch turns into failure -1.
                val result = checkValue(userId.toLong())
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(-1, e.toString())))
            }
        }
    }

    @ReactMethod
    fun disableBiometric(userId: String, promise: Promise) {
        if (helper?.provider == null) { promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(-1, "invalid provider"))); return }
        helper?.provider?.run {
            try {
                // Serialises whatever getResult returns for this user, with the same parsing and
                // failure path as above.
                val result = getResult(userId.toLong())
                promise.resolve(NavigatorJson.gson.toJson(result))
            } catch (e: Exception) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(-1, e.toString())))
            }
        }
    }

    @ReactMethod
    fun showBiometricPromptForEncrypt(userId: String, promise: Promise) {
        if (helper?.provider == null) { promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(-1, "invalid provider"))); return }
        helper?.provider?.run {
            // The result arrives later through the callback, so the ApiResult is handed to
            // PromiseResolver2 rather than serialised here.
            val resolver = PromiseResolver2<ApiResult<*>>(promise)
            try {
                authenticate(userId.toLong()) { response ->
                    resolver.resolve(response)
                }
            } catch (e: Exception) {
                // Only exceptions thrown synchronously, from parsing or from authenticate itself,
                // are caught here.
                resolver.resolve(ApiResult.failureWithCode<JsonModel>(-1, e.toString()))
            }
        }
    }

    @ReactMethod
    fun showEnableBiometricPopup(jsonParam: String, promise: Promise) {
        val resolver = PromiseResolver2<ApiResult<*>>(promise)
        // As in the methods above, a missing provider here resolves a failure instead of leaving
        // the promise pending.
        runCatching {
            (helper?.provider ?: throw RuntimeException("invalid provider")).run {
                // Non-null type makes a null parse result fail before subscribing
                val param: TrackingRequest = JsonConfig.GSON.fromJson(jsonParam, TrackingRequest::class.java)
                // The same resolver serves the failure path, so every outcome goes through one
                // object.
                subscribe(ResolveListener(resolver))
            }
        }.onFailure {
            // Uses the throwable's message rather than toString, so the exception class name is
            // left out, unlike in the methods above.
            resolver.resolve(ApiResult.failureWithCode<JsonModel>(-1, it.message ?: ""))
        }
    }

    /**
     * Adapts BiometricResultCallback to a promise, resolving each response passed to subscribe
     * unchanged.
     */
    class ResolveListener(val resolver: PromiseResolver2<ApiResult<*>>) : BiometricResultCallback {
        override fun subscribe(response: ApiResult<Any?>) {
            resolver.resolve(response)
        }
    }

    companion object {
        /**
         * Shared by the ReactModule annotation and getName, so the name JavaScript uses stays the
         * same in both places.
         */
        const val NAME = "GABiometricAuth2"
    }
}
