/*
 * Answers a bridge call that carries no payload by asking the EsimProvider whether direct eSIM
 * installation is possible, then sends exactly one response. A Success wraps its Boolean in
 * CheckESIMDirectInstallSupportResponse through ApiResult.successWithData. An Error forwards its
 * code and message unchanged through ApiResult.failureWithCode. The provider call runs
 * synchronously inside onBridgeCalled, so the reply is sent before that method returns.
 */
package com.dalveren.addons.esim.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addons.esim.EsimProvider
import com.dalveren.addons.esim.EsimResult
import com.dalveren.addons.esim.proto.CheckESIMDirectInstallSupportResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

internal class CheckEsimDirectInstallBridge(context: Context, private val provider: EsimProvider) :
    BridgeModule<Void, ApiResult<CheckESIMDirectInstallSupportResponse>>(context, Void::class.java, ApiResult::class.java as Class<ApiResult<CheckESIMDirectInstallSupportResponse>>) {

    override fun getModuleName(): String = "checkESIMDirectInstallSupport"

    override fun onBridgeCalled(request: Void?) {
        when (val result = provider.checkDirectInstallSupport()) {
            is EsimResult.Success -> sendResponse(
                ApiResult.successWithData(
                    CheckESIMDirectInstallSupportResponse(
                        result.value
                    )
                )
            )

            is EsimResult.Error -> sendResponse(
                ApiResult.failureWithCode(
                    result.code,
                    result.message
                )
            )
        }
    }
}
