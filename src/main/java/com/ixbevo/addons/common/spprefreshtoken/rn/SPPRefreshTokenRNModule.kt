/*
 * Exposes two promise-based React Native methods that parse a JSON request string, run a token
 * call on the injected TokenRefreshApi through SafeCallRunner.executeSafely, and resolve the
 * JavaScript promise with an ApiResult. Both methods follow the same path. The string is
 * deserialized into a params model, a provider block and a callback are handed to executeSafely,
 * and the callback's Result2 becomes either success data or a failure message. Failures are
 * reported by resolving the promise with a failure ApiResult, not by rejecting it.
 */
package com.ixbevo.addons.common.spprefreshtoken.rn

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.ixbevo.addons.common.spprefreshtoken.SafeCallRunner
import com.ixbevo.addons.common.spprefreshtoken.TokenRefreshApi
import com.ixbevo.addons.common.spprefreshtoken.model.ProductSourceParams
import com.ixbevo.addons.common.spprefreshtoken.model.RefreshTokenParams
import com.ixbevo.addons.common.spprefreshtoken.model.Result2
import com.ixbevo.addons.common.spprefreshtoken.model.SourceParams
import com.ixbevo.addons.common.spprefreshtoken.model.TokenParams
import text.LogHelper
import java.util.Objects

@ReactModule(name = SPPRefreshTokenRNModule.NAME)
class SPPRefreshTokenRNModule constructor(
    context: ReactApplicationContext?,
    private val provider: TokenRefreshApi
) : ReactContextBaseJavaModule(context) {

    companion object {
        private const val TAG = "SPPRefreshToken"
        /**
         * The JavaScript module name and the log tag are the same string, so this module registers
         * as "SPPRefreshToken".
         */
        const val NAME = TAG
    }

    @ReactMethod
    fun refreshDFSToken(reqStr: String?, promise: Promise) {
        try {
            // If parsing throws, control jumps to the catch below and resolves with the exception
            // message; a null parse result is passed on to refreshToken as it is.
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
                        // A null value counts as failure; when there is no failure message either,
                        // the caller receives "unknown error".
                        val err = result.failure?.errorMsg ?: "unknown error"
                        getResolver(promise).resolve(ApiResult.failureWithMessage(err))
                    } else {
                        getResolver(promise).resolve(ApiResult.successWithData(resp))
                    }
                }
            )
        } catch (th: Throwable) {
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
            // Unlike refreshDFSToken, a null request is answered with a "req is null" failure
            // before any provider call is made.
            if (req == null) {
                LogHelper.logError(TAG, "refreshProductToken, req is null")
                getResolver(promise).resolve(ApiResult.failureWithMessage("req is null"))
                return
            }
            // The provider call used here is revokeToken, and its value is expected to be a
            // RefreshTokenParams.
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
            // Anything thrown while parsing or starting the call is logged with its cause and
            // returned as a failure carrying the throwable's message, or "unknown error" when the
            // message is null.
            LogHelper.logErrorWithCause(TAG, "refreshProductToken, error", th)
            getResolver(promise).resolve(ApiResult.failureWithMessage(th.message ?: "unknown error"))
        }
    }

    override fun getName(): String = NAME

    /**
     * A new PromiseResolver2 wraps the promise each time a result is sent, typed for
     * ApiResult<JsonModel> values.
     */
    private fun getResolver(promise: Promise) =
        PromiseResolver2<ApiResult<JsonModel>>(promise)
}
