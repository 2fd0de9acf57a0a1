/*
 * Bridges two React Native methods to the injected TokenRefreshApi. Each one parses a JSON
 * request, runs the provider call through SafeCallRunner.executeSafely, and maps the callback's
 * Result2 to an ApiResult that resolves the promise. The module extends ReactContextBaseJavaModule
 * from the bridge package imported above and answers through PromiseCallback. Thrown errors, null
 * values and a null product request all come back as a resolved failure ApiResult with a message,
 * not as a rejection.
 */
package com.ixbevo.addons.common.spprefreshtoken.rn

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.ixbevo.addons.common.spprefreshtoken.SafeCallRunner
import com.ixbevo.addons.common.spprefreshtoken.TokenRefreshApi
import com.ixbevo.addons.common.spprefreshtoken.model.ProductSourceParams
import com.ixbevo.addons.common.spprefreshtoken.model.RefreshTokenParams
import com.ixbevo.addons.common.spprefreshtoken.model.Result2
import com.ixbevo.addons.common.spprefreshtoken.model.SourceParams
import com.ixbevo.addons.common.spprefreshtoken.model.TokenParams
import text.LogHelper
import java.util.Objects

@ReactModule(name = SPPRefreshTokenRNModule73.NAME)
class SPPRefreshTokenRNModule73 constructor(
    context: ReactApplicationContext?,
    private val provider: TokenRefreshApi
) : ReactContextBaseJavaModule(context) {

    companion object {
        private const val TAG = "SPPRefreshToken"
        /**
         * The registered module name and the log tag share the value "SPPRefreshToken".
         */
        const val NAME = TAG
    }

    /**
     * The SourceParams parsed from reqStr, which may be null, goes directly to
     * provider.refreshToken inside the safe runner.
     */
    @ReactMethod
    fun refreshDFSToken(reqStr: String?, promise: Promise) {
        try {
            val req = JsonModel.fromJson(reqStr, SourceParams::class.java)
            // result intentionally unused
            Objects.toString(req)
            SafeCallRunner.executeSafely(
                tag = TAG,
                funcName = "refreshDFSToken",
                block = { provider.refreshToken(req) },
                callback = { result ->
                    Objects.toString(result)
                    val resp = result.value as TokenParams?
                    if (resp == null) {
                        // The value is cast to TokenParams: a non-null value becomes success data,
                        // and a null one becomes a failure using failure?.errorMsg, falling back
                        // to "unknown error".
                        val err = result.failure?.errorMsg ?: "unknown error"
                        getResolver(promise).resolve(ApiResult.failureWithMessage(err))
                    } else {
                        getResolver(promise).resolve(ApiResult.successWithData(resp))
                    }
                }
            )
        } catch (th: Throwable) {
            // Any throwable raised while parsing or starting the call is logged with its cause and
            // resolved as a failure with its message, defaulting to "unknown error".
            LogHelper.logErrorWithCause(TAG, "refreshDFSToken, error", th)
            getResolver(promise).resolve(ApiResult.failureWithMessage(th.message ?: "unknown error"))
        }
    }

    @ReactMethod
    fun refreshProductToken(reqStr: String?, promise: Promise) {
        try {
            val req = JsonModel.fromJson(reqStr, ProductSourceParams::class.java)
            // result intentionally unused
            Objects.toString(req)
            // A null ProductSourceParams is logged and resolved as a "req is null" failure, and
            // the method returns before revokeToken runs.
            if (req == null) {
                LogHelper.logError(TAG, "refreshProductToken, req is null")
                getResolver(promise).resolve(ApiResult.failureWithMessage("req is null"))
                return
            }
            // This path calls revokeToken, and the callback expects its value to be a
            // RefreshTokenParams; the same null-value rule turns a missing value into failure
            // text.
            SafeCallRunner.executeSafely(
                tag = TAG,
                funcName = "refreshProductToken",
                block = { provider.revokeToken(req) },
                callback = { result ->
                    Objects.toString(result)
                    val resp = result.value as RefreshTokenParams?
                    if (resp == null) {
                        val err = result.failure?.errorMsg ?: "unknown error"
                        getResolver(promise).resolve(ApiResult.failureWithMessage(err))
                    } else {
                        getResolver(promise).resolve(ApiResult.successWithData(resp))
                    }
                }
            )
        } catch (th: Throwable) {
            LogHelper.logErrorWithCause(TAG, "refreshProductToken, error", th)
            getResolver(promise).resolve(ApiResult.failureWithMessage(th.message ?: "unknown error"))
        }
    }

    /**
     * Supplies the "SPPRefreshToken" name under which React Native exposes this module to
     * JavaScript.
     */
    override fun getName(): String = NAME

    /**
     * Each call builds a fresh PromiseCallback around the promise, typed for ApiResult<JsonModel>
     * values.
     */
    private fun getResolver(promise: Promise) =
        PromiseCallback<ApiResult<JsonModel>>(promise)
}
