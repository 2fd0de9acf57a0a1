/*
 * Turns a bridge request carrying an activation code into an eSIM install attempt through
 * EsimProvider.requestInstall. It replies with a data-less ApiResult.success(), or with the
 * provider's error code and message. The install needs an Activity to launch from, so the bridge
 * goes ahead only when its context is one.
 */
package com.dalveren.addons.esim.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addons.esim.EsimErrorCode
import com.dalveren.addons.esim.EsimProvider
import com.dalveren.addons.esim.EsimResult
import com.dalveren.addons.esim.proto.RequestESIMInstallRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

internal class RequestEsimInstallBridge(context: Context, private val provider: EsimProvider) :
    BridgeModule<RequestESIMInstallRequest, ApiResult<JsonModel>>(
        context,
        RequestESIMInstallRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>
    ) {

    override fun getModuleName(): String = "requestESIMInstall"

    override fun onBridgeCalled(request: RequestESIMInstallRequest?) {
        // A null request gives a null code, which is still passed on; EsimProviderImpl then
        // rejects it as ACTIVATION_CODE_MALFORMED.
        val activationCode = request?.activationCode
        (context as? Activity)?.let { activity ->
            when (val result = provider.requestInstall(activity, activationCode)) {
                is EsimResult.Success -> sendResponse(ApiResult.success())
                is EsimResult.Error -> sendResponse(
                    ApiResult.failureWithCode(
                        result.code,
                        result.message
                    )
                )
            }
        } ?: EsimErrorCode.UNKNOWN.let {
            // Covers a context that is not an Activity: the reply uses EsimErrorCode.UNKNOWN, with
            // an explanatory sentence appended to its message.
            sendResponse(
                ApiResult.failureWithCode(
                    it.code,
                    "${it.message} No activity was found to start this bridge."
                )
            )
        }
    }
}
