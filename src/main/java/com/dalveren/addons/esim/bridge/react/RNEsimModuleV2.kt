/*
 * Gives the sdkv2 React bridge the same three eSIM methods as the first-generation module, using
 * `PromiseCallback` and the sdkv2 `ReactBaseModule`. Each method first rejects mismatched
 * `reactTag` values with code -1, then hands its callback to the `EsimHelperV2` created by
 * `initHelper`, which resolves it. Thrown exceptions become failure results instead of escaping.
 * `requestESIMInstall` additionally needs a current activity and parses its JSON argument for the
 * activation code.
 */
package com.dalveren.addons.esim.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addons.esim.EsimErrorCode
import com.dalveren.addons.esim.EsimProvider
import com.dalveren.addons.esim.formatWithCause
import com.dalveren.addons.esim.proto.CheckESIMDirectInstallSupportResponse
import com.dalveren.addons.esim.proto.CheckESIMSupportResponse
import com.dalveren.addons.esim.proto.RequestESIMInstallRequest
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule

class RNEsimModuleV2(
    reactContext: ReactApplicationContext,
    private val esimProvider: EsimProvider,
) : ReactBaseModule<EsimHelperV2>(reactContext) {
    @ReactMethod
    fun checkESIMDirectInstallSupport(reactTag: Int, promise: Promise) {
        // The callback is created up front so every exit below, including the tag failure and the
        // catch, resolves the same promise.
        val promiseResolver = PromiseCallback<ApiResult<CheckESIMDirectInstallSupportResponse>>(promise)
        // The tag check returns early with -1, so the helper is never reached for a foreign tag.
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
        val promiseResolver = PromiseCallback<ApiResult<CheckESIMSupportResponse>>(promise)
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
        val promiseResolver = PromiseCallback<ApiResult<JsonModel>>(promise)
        // No current activity skips the whole block and lands on the "No activity found." failure
        // at the end.
        currentActivity?.let {
            if (!isMatchingReactTag(reactTag)) {
                promiseResolver.resolve(
                    ApiResult.failureWithCode(
                        -1,
                        "No matching reactTag found.",
                    ),
                )
                // This is a non-local return out of `requestESIMInstall`, which keeps the elvis
                // fallback from resolving a second time.
                return
            }

            try {
                // A null or unparsable request either yields a null `activationCode`, which is
                // forwarded as is, or throws into the catch below.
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
     * Wraps the injected provider in a new `EsimHelperV2`; the host activity is ignored.
     */
    override fun initHelper(reactHostActivity: ReactHostActivity?): EsimHelperV2 {
        return EsimHelperV2(esimProvider)
    }

    override fun getName(): String = NAME

    companion object {
        const val NAME = "GAESIM"
    }
}
