/*
 * Handles the payload-free bridge call that asks whether the device supports eSIM at all, calling
 * EsimProvider.checkSupport once and sending one reply. A Success puts the Boolean into
 * CheckESIMSupportResponse, and an Error passes the provider's code and message to
 * ApiResult.failureWithCode. In EsimProviderImpl this consults only the eUICC check and does no
 * LPA handler lookup.
 */
package com.dalveren.addons.esim.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addons.esim.EsimProvider
import com.dalveren.addons.esim.EsimResult
import com.dalveren.addons.esim.proto.CheckESIMSupportResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

internal class CheckEsimSupportBridge(context: Context, private val provider: EsimProvider) :
    BridgeModule<Void, ApiResult<CheckESIMSupportResponse>>(context, Void::class.java, ApiResult::class.java as Class<ApiResult<CheckESIMSupportResponse>>) {

    override fun getModuleName(): String = "checkESIMSupport"

    override fun onBridgeCalled(request: Void?) {
        when (val result = provider.checkSupport()) {
            is EsimResult.Success -> sendResponse(
                ApiResult.successWithData(
                    CheckESIMSupportResponse(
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
