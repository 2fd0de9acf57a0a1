/*
 * Turns the outcome of each `EsimProvider` call into an `ApiResult` and hands it to a
 * `PromiseResolver2`. Every method calls the provider once and branches on `EsimResult`. `Success`
 * becomes a success result, and `Error` becomes `failureWithCode` carrying the provider's own code
 * and message. Both branches go through `resolve`, so failures reach the caller as data rather
 * than through a separate error path. The helper keeps no state beyond the provider it wraps.
 */
package com.dalveren.addons.esim.bridge.react

import android.app.Activity
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addons.esim.EsimProvider
import com.dalveren.addons.esim.EsimResult
import com.dalveren.addons.esim.proto.CheckESIMDirectInstallSupportResponse
import com.dalveren.addons.esim.proto.CheckESIMSupportResponse
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

internal class EsimHelper(
    val provider: EsimProvider,
) : ModuleHelper() {
    fun checkDirectInstallSupport(promiseResolver: PromiseResolver2<ApiResult<CheckESIMDirectInstallSupportResponse>>) {
        when (val result = provider.checkDirectInstallSupport()) {
            is EsimResult.Success -> {
                // The provider's value is wrapped in the response object, which is what the
                // success payload carries back to the caller.
                promiseResolver.resolve(ApiResult.successWithData(CheckESIMDirectInstallSupportResponse(result.value)))
            }

            is EsimResult.Error -> {
                promiseResolver.resolve(ApiResult.failureWithCode(result.code, result.message))
            }
        }
    }

    fun checkSupport(promiseResolver: PromiseResolver2<ApiResult<CheckESIMSupportResponse>>) {
        when (val result = provider.checkSupport()) {
            is EsimResult.Success -> {
                promiseResolver.resolve(ApiResult.successWithData(CheckESIMSupportResponse(result.value)))
            }

            is EsimResult.Error -> {
                promiseResolver.resolve(ApiResult.failureWithCode(result.code, result.message))
            }
        }
    }

    /**
     * A null `activationCode` is forwarded unchanged, so deciding what a missing code means is
     * left to the provider.
     */
    fun requestInstall(activity: Activity, activationCode: String?, promiseResolver: PromiseResolver2<ApiResult<JsonModel>>) {
        when (val result = provider.requestInstall(activity, activationCode)) {
            is EsimResult.Success -> {
                // An install success carries no payload, unlike the two checks, which wrap the
                // provider's value.
                promiseResolver.resolve(ApiResult.success())
            }

            is EsimResult.Error -> {
                promiseResolver.resolve(ApiResult.failureWithCode(result.code, result.message))
            }
        }
    }
}
