/*
 * Mirrors the first-generation helper for the sdkv2 bridge, resolving through a `PromiseCallback`
 * instead of a `PromiseResolver2`. Each method makes one provider call and maps
 * `EsimResult.Success` to a success `ApiResult` and `EsimResult.Error` to `failureWithCode` with
 * the provider's code and message. Failures are resolved the same way as successes, not raised.
 * The class holds only the provider, so it can be built fresh whenever the module asks for a
 * helper.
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
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class EsimHelperV2(
    val provider: EsimProvider,
) : ModuleHelper() {
    fun checkDirectInstallSupport(promiseResolver: PromiseCallback<ApiResult<CheckESIMDirectInstallSupportResponse>>) {
        when (val result = provider.checkDirectInstallSupport()) {
            is EsimResult.Success -> {
                // The success payload is the provider's value wrapped in the direct-install
                // response type.
                promiseResolver.resolve(ApiResult.successWithData(CheckESIMDirectInstallSupportResponse(result.value)))
            }

            is EsimResult.Error -> {
                promiseResolver.resolve(ApiResult.failureWithCode(result.code, result.message))
            }
        }
    }

    fun checkSupport(promiseResolver: PromiseCallback<ApiResult<CheckESIMSupportResponse>>) {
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
     * `activationCode` may be null and is passed through untouched to the provider.
     */
    fun requestInstall(
        activity: Activity,
        activationCode: String?,
        promiseResolver: PromiseCallback<ApiResult<JsonModel>>,
    ) {
        when (val result = provider.requestInstall(activity, activationCode)) {
            is EsimResult.Success -> {
                // Install success returns an empty success result; only the two checks carry data
                // back.
                promiseResolver.resolve(ApiResult.success())
            }

            is EsimResult.Error -> {
                promiseResolver.resolve(ApiResult.failureWithCode(result.code, result.message))
            }
        }
    }
}
