/*
 * Exposes DigitalSignatureProvider operations to React Native JavaScript. Each bridge method reads
 * an optional JSON request string, calls one provider operation and answers through the promise.
 * Every path resolves the promise and none rejects it, so JavaScript tells outcomes apart only by
 * the ApiResult payload: a failure with no code when the provider reports the device unsupported,
 * failure code 2 with an empty message for missing fields, an empty hash or any exception, and a
 * success carrying a response model otherwise. Synchronous methods serialise the ApiResult with
 * NavigatorJson.gson before resolving, while getRisk hands the ApiResult object to
 * PromiseResolver2 from a background thread.
 */
package com.dalveren.addon.digitalsignature.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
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
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.util.ThreadUtils2

/**
 * The injected provider does all the work and is shared by every call; the module keeps no state
 * of its own beyond it and the React context, whose reactApplicationContext is passed to the
 * provider's device and support checks.
 */
@ReactModule(name = RNDigitalSignatureModule.NAME)
internal class RNDigitalSignatureModule(
    context: ReactApplicationContext,
    private val provider: DigitalSignatureProvider
) : ReactContextBaseJavaModule(context) {

    override fun getName() = NAME

    /**
     * The data argument is not read; the fingerprint is the provider's device seed, and any
     * exception from getDeviceSeed becomes failure code 2.
     */
    @ReactMethod
    fun getDeviceFingerprint(data: String?, promise: Promise) {
        try {
            val deviceSeed = provider.getDeviceSeed(reactApplicationContext)

            promise.resolve(
                NavigatorJson.gson.toJson(
                    ApiResult.successWithData(DigitalSignatureGetFingerprintResponse(fingerprint = deviceSeed))
                )
            )
        } catch (ex: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
        }
    }

    /**
     * Ignores data and answers with the value of provider.getVersion(), carried in the fingerprint
     * response model.
     */
    @ReactMethod
    fun getLongToken(data: String?, promise: Promise) {
        try {
            val token = provider.getVersion()
            promise.resolve(
                NavigatorJson.gson.toJson(ApiResult.successWithData(DigitalSignatureGetFingerprintResponse(token)))
            )
        } catch (e: java.lang.Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
        }
    }

    /**
     * getSupportedTypes runs through ThreadUtils2 on a background thread, so this method returns
     * before the promise is answered.
     */
    @ReactMethod
    fun getRisk(data: String?, promise: Promise) {
        // One resolver is shared by the runnable and the scheduling catch, and both resolve it
        // with an ApiResult object rather than a JSON string.
        val promiseResolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        try {
            // The outer catch only covers scheduling the Runnable. An exception thrown inside it
            // on the background thread is caught there and answered with code 2.
            ThreadUtils2.runOnBackgroundThread(Runnable {
                try {
                    val supportedTypes = provider.getSupportedTypes(reactApplicationContext)
                    promiseResolver.resolve(
                        ApiResult.successWithData(
                            DigitalSignatureGetRiskResponse(
                                supportedTypes
                            )
                        )
                    )
                } catch (ex: Exception) {
                    promiseResolver.resolve(ApiResult.failureWithCode<JsonModel>(2, ""))
                }
            })
        } catch (ex: Exception) {
            promiseResolver.resolve(ApiResult.failureWithCode<JsonModel>(2, ""))
        }
    }

    /**
     * Signs the request's uId. Example: data {"uId":"u1"} on a supported device gives a success
     * holding the signed token, while {} gives code 2 because uId is null.
     */
    @ReactMethod
    fun getSoftToken(data: String?, promise: Promise) {
        try {
            // The support check runs before data is parsed, so an unsupported device gets the
            // code-less failure even when data is missing or malformed.
            if (!provider.isSupported(reactApplicationContext)) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
                return
            }

            val request =
                JsonModel.fromJson(data, DigitalSignatureGetSoftTokenRequest::class.java)

            // The safe call covers both a null parse result and an absent uId; past this check,
            // request.uId is smart-cast to non-null for signData.
            if (request?.uId == null) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
                return
            }

            val token = provider.signData(request.uId)
            promise.resolve(
                NavigatorJson.gson.toJson(
                    ApiResult.successWithData(
                        DigitalSignatureGetSoftTokenResponse(
                            token
                        )
                    )
                )
            )
        } catch (ex: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
        }
    }

    /**
     * Turns the request's sessionId into a hash; only a non-empty hash is returned as a success.
     */
    @ReactMethod
    fun initSoftToken(data: String?, promise: Promise) {
        try {
            if (!provider.isSupported(reactApplicationContext)) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
                return
            }

            val request =
                JsonModel.fromJson(data, DigitalSignatureInitSoftTokenRequest::class.java)

            // A null parse result or missing sessionId stops here with code 2, before hashData is
            // called.
            if (request?.sessionId == null) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
                return
            }

            val hash = provider.hashData(request.sessionId)
            // A null or empty hash is reported as code 2, so JavaScript never receives a success
            // with a blank hash.
            if (hash == null || hash.isEmpty()) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
                return
            }

            promise.resolve(
                NavigatorJson.gson.toJson(
                    ApiResult.successWithData(
                        DigitalSignatureInitSoftTokenResponse(
                            hash
                        )
                    )
                )
            )
        } catch (ex: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
        }
    }

    /**
     * Checks the seed from JavaScript against the request's uId and sessionId through
     * verifySignature.
     */
    @ReactMethod
    fun plantSeed(data: String?, promise: Promise) {
        try {
            if (!provider.isSupported(reactApplicationContext)) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failure<JsonModel>()))
                return
            }

            val request = JsonModel.fromJson(data, DigitalSignaturePlantSeedRequest::class.java)

            // All three fields must be present; one missing field, for example a request with
            // sessionId and uId but no seed, gives code 2 and verifySignature never runs.
            if (request?.sessionId == null || request.uId == null || request.seed == null) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
                return
            }

            // Whatever verifySignature returns is wrapped in a success, so only missing fields or
            // an exception lead to failure code 2.
            val valid = provider.verifySignature(request.uId, request.sessionId, request.seed)
            promise.resolve(
                NavigatorJson.gson.toJson(
                    ApiResult.successWithData(
                        DigitalSignaturePlantSeedResponse(
                            valid
                        )
                    )
                )
            )
        } catch (ex: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(2, "")))
        }
    }

    companion object {
        internal const val NAME = "GADigitalSignature"

        /**
         * The risk query that getRisk runs on a background thread: the provider's supported risk
         * types answer the promise.
         */
        @JvmStatic
        fun handleRequest(module: RNDigitalSignatureModule, promiseResolver: PromiseResolver2<*>) {
            // The cast cannot fail at this line because of type erasure; the caller must pass a
            // resolver meant for ApiResult<JsonModel>.
            @Suppress("UNCHECKED_CAST")
            val resolver = promiseResolver as PromiseResolver2<ApiResult<JsonModel>>
            // Runs on the calling thread and has no try, so an exception from getSupportedTypes
            // reaches the caller and this method leaves the resolver unanswered.
            val supportedTypes = module.provider.getSupportedTypes(module.reactApplicationContext)
            resolver.resolve(ApiResult.successWithData(DigitalSignatureGetRiskResponse(supportedTypes)))
        }
    }
}
