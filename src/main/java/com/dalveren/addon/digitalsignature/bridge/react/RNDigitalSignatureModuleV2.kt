/*
 * Registers DigitalSignatureProvider with React Native as the module GADigitalSignature, built on
 * React context classes from a separate bridge package and the sdkv2 promise helpers. Each method
 * resolves its promise and never rejects it: a code-less failure when the provider reports the
 * device unsupported, failure code 2 with an empty message for missing request fields, an empty
 * hash or any exception, and a success carrying a response model otherwise. Requests are parsed
 * with JsonModel.fromJson and results go out as NavigatorJson.gson strings, except getRisk, which
 * resolves ApiResult objects through PromiseCallback after a ThreadUtilsV2 background task.
 */
package com.dalveren.addon.digitalsignature.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.digitalsignature.DigitalSignatureProvider
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureGetFingerprintResponse
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureGetRiskResponse
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureGetSoftTokenRequest
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureGetSoftTokenResponse
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureInitSoftTokenRequest
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureInitSoftTokenResponse
import com.dalveren.addon.digitalsignature.proto.DigitalSignaturePlantSeedRequest
import com.dalveren.addon.digitalsignature.proto.DigitalSignaturePlantSeedResponse
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdkv2.util.ThreadUtilsV2

/**
 * The provider is injected and shared by all calls; the module holds no other state.
 */
@ReactModule(name = RNDigitalSignatureModuleV2.NAME)
internal class RNDigitalSignatureModuleV2(
    context: ReactApplicationContext,
    private val provider: DigitalSignatureProvider
) : ReactContextBaseJavaModule(context) {

    override fun getName() = NAME

    /**
     * The data argument is ignored; the device seed is returned as the fingerprint, and an
     * exception from getDeviceSeed becomes code 2.
     */
    @ReactMethod
    fun getDeviceFingerprint(data: String?, promise: Promise) {
        try {
            val deviceSeed = provider.getDeviceSeed(reactApplicationContext)

            promise.resolve(
                NavigatorJson.gson.toJson(ApiResult.successWithData(DigitalSignatureGetFingerprintResponse(deviceSeed)))
            )
        } catch (ex: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
        }
    }

    /**
     * The support check runs first on the calling thread and answers there with a code-less
     * failure; only a supported device schedules the background query.
     */
    @ReactMethod
    fun getRisk(data: String?, promise: Promise) {
        // PromiseCallback wraps the promise once, and every outcome, synchronous or from the
        // runnable, is resolved through it as an ApiResult object.
        val callback = PromiseCallback<ApiResult<JsonModel>>(promise)
        try {
            if (!provider.isSupported(reactApplicationContext)) {
                callback.resolve(ApiResult.failure<JsonModel>())
                return
            }

            // Only the support check and the scheduling are inside the try. An exception thrown by
            // getSupportedTypes on the background thread is turned into code 2 inside the runnable.
            ThreadUtilsV2.execute(Runnable {
                try {
                    val supportedTypes = provider.getSupportedTypes(reactApplicationContext)
                    callback.resolve(ApiResult.successWithData(DigitalSignatureGetRiskResponse(supportedTypes)))
                } catch (ex: Exception) {
                    callback.resolve(ApiResult.failureWithCode<JsonModel>(2, ""))
                }
            })
        } catch (ex: Exception) {
            callback.resolve(ApiResult.failureWithCode<JsonModel>(2, ""))
        }
    }

    /**
     * Signs the request's uId. Example: data {"uId":"u1"} on a supported device gives a success
     * with the token, while {} or a null parse result gives code 2.
     */
    @ReactMethod
    fun getSoftToken(data: String?, promise: Promise) {
        try {
            // Support is checked before parsing, so an unsupported device gets the code-less
            // failure whatever data holds.
            if (!provider.isSupported(reactApplicationContext)) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
                return
            }

            val request = JsonModel.fromJson<DigitalSignatureGetSoftTokenRequest>(data, DigitalSignatureGetSoftTokenRequest::class.java)

            if (request?.uId == null) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
                return
            }

            // signData runs only with a non-null uId, and its token is wrapped in a success with
            // no further check, unlike the hash in initSoftToken.
            val token = provider.signData(request.uId)
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(DigitalSignatureGetSoftTokenResponse(token))))
        } catch (ex: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
        }
    }

    /**
     * Hashes the request's sessionId and returns the hash only when it is non-empty.
     */
    @ReactMethod
    fun initSoftToken(data: String?, promise: Promise) {
        try {
            if (!provider.isSupported(reactApplicationContext)) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
                return
            }

            val request = JsonModel.fromJson<DigitalSignatureInitSoftTokenRequest>(data, DigitalSignatureInitSoftTokenRequest::class.java)

            if (request?.sessionId == null) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
                return
            }

            val hash = provider.hashData(request.sessionId)
            // A null or empty hash is answered with code 2 instead of an empty success.
            if (hash == null || hash.isEmpty()) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
                return
            }

            promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(DigitalSignatureInitSoftTokenResponse(hash))))
        } catch (ex: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
        }
    }

    /**
     * Checks the request's seed against its uId and sessionId through verifySignature.
     */
    @ReactMethod
    fun plantSeed(data: String?, promise: Promise) {
        try {
            if (!provider.isSupported(reactApplicationContext)) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
                return
            }

            val request = JsonModel.fromJson<DigitalSignaturePlantSeedRequest>(data, DigitalSignaturePlantSeedRequest::class.java)

            // The request is checked first so the later field reads are smart-cast; any one of
            // sessionId, uId or seed missing gives code 2 before verifySignature runs.
            if (request?.sessionId == null || request.uId == null || request.seed == null) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
                return
            }

            // The verification result is returned inside a success whatever its value; failure
            // code 2 comes only from missing fields or an exception.
            val valid = provider.verifySignature(request.uId, request.sessionId, request.seed)
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(DigitalSignaturePlantSeedResponse(valid))))
        } catch (ex: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
        }
    }

    companion object {
        /**
         * The module name JavaScript uses to look up this bridge.
         */
        internal const val NAME = "GADigitalSignature"

        /**
         * getRisk's background step as the other bridge version posts it: the supported types,
         * resolved as a success through the V2 resolver.
         */
        @JvmStatic
        fun runGetRisk(module: RNDigitalSignatureModuleV2, resolver: PromiseResolver<ApiResult<JsonModel>>) {
            // Runs on the calling thread with no try, so an exception from getSupportedTypes
            // reaches the caller and the resolver is left unanswered by this method.
            val supportedTypes = module.provider.getSupportedTypes(module.reactApplicationContext)
            resolver.resolve(ApiResult.successWithData(DigitalSignatureGetRiskResponse(supportedTypes)))
        }
    }
}
