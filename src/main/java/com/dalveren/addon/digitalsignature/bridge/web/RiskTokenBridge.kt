/*
 * Answers "getDeviceFingerprint" with the SDK's risk token for this context, obtained through
 * provider.getDeviceSeed. It takes no input and does no initialisation check.
 */
package com.dalveren.addon.digitalsignature.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.digitalsignature.DigitalSignatureProvider
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureGetFingerprintResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class RiskTokenBridge constructor(
    context: Context?,
    private val provider: DigitalSignatureProvider
) : BridgeModule<Void?, ApiResult<DigitalSignatureGetFingerprintResponse>>(
    context,
    Void::class.java,
    ApiResult::class.java as Class<ApiResult<DigitalSignatureGetFingerprintResponse>>
) {
    override fun onBridgeCalled(request: Void?) {
        try {
            val seed = provider.getDeviceSeed(context)
            // The token string goes into DigitalSignatureGetFingerprintResponse, the same response
            // type LongTokenBridge uses. Any exception is answered with code 2 and an empty
            // message.
            sendResponse(ApiResult.successWithData(DigitalSignatureGetFingerprintResponse(seed))) // ktlint-disable max-line-length
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithCode(2, "")) // ktlint-disable max-line-length
        }
    }

    override fun getModuleName(): String = "getDeviceFingerprint"
}
