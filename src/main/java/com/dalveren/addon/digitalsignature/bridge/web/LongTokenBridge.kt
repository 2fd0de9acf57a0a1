/*
 * Answers "getLongToken" with the SDK's longToken, reached through provider.getVersion and wrapped
 * in a fingerprint response. It takes no input and, unlike the token bridges beside it, does no
 * initialisation check.
 */
package com.dalveren.addon.digitalsignature.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.digitalsignature.DigitalSignatureProvider
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureGetFingerprintResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class LongTokenBridge constructor(
    context: Context?,
    private val provider: DigitalSignatureProvider
) : BridgeModule<Void?, ApiResult<DigitalSignatureGetFingerprintResponse>>(
    context,
    Void::class.java,
    ApiResult::class.java as Class<ApiResult<DigitalSignatureGetFingerprintResponse>>
) {
    override fun onBridgeCalled(request: Void?) {
        try {
            val longToken = provider.getVersion()
            sendResponse(ApiResult.successWithData(DigitalSignatureGetFingerprintResponse(longToken))) // ktlint-disable max-line-length
        } catch (e: Exception) {
            // Any exception from the SDK call becomes a code-2 failure with an empty message.
            sendResponse(ApiResult.failureWithCode(2, ""))
        }
    }

    override fun getModuleName(): String = "getLongToken"
}
