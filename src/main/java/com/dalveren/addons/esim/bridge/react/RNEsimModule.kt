/*
 * Exposes eSIM checks and installation to JavaScript as promise-returning React methods registered
 * under `NAME`. Each method wraps the raw `Promise` in a `PromiseResolver2`, and rejects calls
 * whose `reactTag` fails `isMatchingReactTag` with code -1. It then delegates to the `EsimHelper`
 * supplied through `initHelper`, and the helper resolves the promise itself. Exceptions thrown
 * while the helper runs are caught and resolved as failure results, so they never leave the
 * method. `requestESIMInstall` also requires a current activity, and checks for it before the tag.
 */
package com.dalveren.addons.esim.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addons.esim.EsimErrorCode
import com.dalveren.addons.esim.EsimProvider
import com.dalveren.addons.esim.formatWithCause
import com.dalveren.addons.esim.proto.CheckESIMDirectInstallSupportResponse
import com.dalveren.addons.esim.proto.CheckESIMSupportResponse
import com.dalveren.addons.esim.proto.RequestESIMInstallRequest
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule

/**
 * The annotation and `getName` both read `NAME`, keeping the registered name and the reported name
 * identical.
 */
@ReactModule(name = RNEsimModule.NAME)
internal class RNEsimModule(
    reactContext: ReactApplicationContext,
    private val esimProvider: EsimProvider,
) : ReactBaseModule<EsimHelper>(reactContext) {
    @ReactMethod
    fun checkESIMDirectInstallSupport(reactTag: Int, promise: Promise) {
        // The promise is wrapped once, so the tag failure, the helper's outcome and the exception
        // path all resolve through the same typed wrapper.
        val promiseResolver = PromiseResolver2<ApiResult<CheckESIMDirectInstallSupportResponse>>(promise)
        // A tag mismatch resolves with -1 and returns before the helper is touched.
        if (!isMatchingReactTag(reactTag)) {
            promiseResolver.resolve(
                ApiResult.failureWithCode(
                    -1,
                    "No matching reactTag found.",
                ),
            )
            return
        }

        try {
            helper?.checkDirectInstallSupport(promiseResolver)
        } catch (e: Exception) {
            promiseResolver.resolve(
                ApiResult.failureWithCode(
                    1,
                    e.message ?: "",
                ),
            )
        }
    }

    @ReactMethod
    fun checkESIMSupport(reactTag: Int, promise: Promise) {
        val promiseResolver = PromiseResolver2<ApiResult<CheckESIMSupportResponse>>(promise)
        if (!isMatchingReactTag(reactTag)) {
            promiseResolver.resolve(
                ApiResult.failureWithCode(
                    -1,
                    "No matching reactTag found.",
                ),
            )
            return
        }

        try {
            helper?.checkSupport(promiseResolver)
        } catch (e: Exception) {
            promiseResolver.resolve(
                ApiResult.failureWithCode(
                    1,
                    e.message ?: "",
                ),
            )
        }
    }

    @ReactMethod
    fun requestESIMInstall(reactTag: Int, json: String?, promise: Promise) {
        val promiseResolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        // The activity is looked up first, so with no current activity the caller gets "No
        // activity found." even when the tag would also have failed.
        currentActivity?.let {
            if (!isMatchingReactTag(reactTag)) {
                promiseResolver.resolve(
                    ApiResult.failureWithCode(
                        -1,
                        "No matching reactTag found.",
                    ),
                )
                // This `return` inside `let` exits `requestESIMInstall` entirely, so the elvis
                // fallback below does not also resolve the promise.
                return
            }

            try {
                // If `fromJson` yields null, `activationCode` becomes null and is still forwarded
                // to the helper.
                val activationCode = JsonModel.fromJson(json, RequestESIMInstallRequest::class.java)?.activationCode
                helper?.requestInstall(activity = it, activationCode = activationCode, promiseResolver = promiseResolver)
            } catch (e: Throwable) {
                promiseResolver.resolve(
                    ApiResult.failureWithCode(
                        EsimErrorCode.UNKNOWN.code,
                        EsimErrorCode.UNKNOWN.formatWithCause(e),
                    ),
                )
            }
            // A missing helper also yields null and falls through to the error below.
        } ?: promiseResolver.resolve(
            ApiResult.failureWithCode(
                -1,
                "No activity found.",
            ),
        )
    }

    /**
     * Each call builds a new helper around the injected provider; the host activity argument is
     * not used.
     */
    override fun initHelper(reactHostActivity: ReactHostActivity?): EsimHelper {
        return EsimHelper(esimProvider)
    }

    override fun getName(): String = NAME

    companion object {
        const val NAME = "GAESIM"
    }
}
