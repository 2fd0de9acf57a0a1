/*
 * Answers "getRisk" with the list of SPSType values from provider.getSupportedTypes, which is
 * fetched in a Runnable handed to ThreadUtils2.runOnUiThread. The response is therefore sent from
 * inside that Runnable rather than directly by onBridgeCalled.
 */
package com.dalveren.addon.digitalsignature.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.digitalsignature.DigitalSignatureProvider
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureGetRiskResponse
import com.dalveren.react.sdk.util.ThreadUtils2
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class RiskSyncBridge(
    context: Context?,
    private val provider: DigitalSignatureProvider
) : BridgeModule<Void, ApiResult<DigitalSignatureGetRiskResponse>>(
    context,
    Void::class.java,
    ApiResult::class.java as Class<ApiResult<DigitalSignatureGetRiskResponse>>
) {

    override fun onBridgeCalled(request: Void?) {
        try {
            ThreadUtils2.runOnUiThread(Runnable {
                // SDK errors are caught inside the Runnable itself and answered with code 2. Then
                // return@Runnable skips the success send, so only one response goes out.
                val riskTypes = try {
                    provider.getSupportedTypes(context)
                } catch (e: Exception) {
                    sendResponse(ApiResult.failureWithCode(2, ""))
                    return@Runnable
                }
                sendResponse(ApiResult.successWithData(DigitalSignatureGetRiskResponse(riskTypes)))
            })
        } catch (e: Exception) {
            // This catch covers only failures raised while handing the Runnable to ThreadUtils2.
            sendResponse(ApiResult.failureWithCode(2, ""))
        }
    }

    override fun getModuleName(): String = "getRisk"

}
