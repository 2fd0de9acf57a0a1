/*
 * Answers "getSoftToken" by checking that the SDK is initialised and that a uid is present. It
 * returns the string the SDK's getSoftToken produces for that uid through provider.signData.
 */
package com.dalveren.addon.digitalsignature.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.digitalsignature.DigitalSignatureProvider
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureGetSoftTokenRequest
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureGetSoftTokenResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class SoftTokenBridge constructor(
    context: Context?,
    private val provider: DigitalSignatureProvider
) : BridgeModule<DigitalSignatureGetSoftTokenRequest?, ApiResult<DigitalSignatureGetSoftTokenResponse>>( // ktlint-disable max-line-length
    context,
    DigitalSignatureGetSoftTokenRequest::class.java,
    ApiResult::class.java as Class<ApiResult<DigitalSignatureGetSoftTokenResponse>>
) {
    override fun onBridgeCalled(request: DigitalSignatureGetSoftTokenRequest?) {
        try {
            // isSupported ignores the context and reports only the SDK's isInitialised flag. When
            // it is false, the response is a plain failure with no code, unlike the code-2
            // failures below.
            if (!provider.isSupported(context)) {
                sendResponse(ApiResult.failure())
                return
            }
            // A null request or a null uid fails with code 2, but an empty uid is still forwarded
            // to the SDK.
            if (request?.uId == null) {
                sendResponse(ApiResult.failureWithCode(2, ""))
                return
            }
            val softToken = provider.signData(request.uId)
            sendResponse(ApiResult.successWithData(DigitalSignatureGetSoftTokenResponse(softToken))) // ktlint-disable max-line-length
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithCode(2, ""))
        }
    }

    override fun getModuleName(): String = "getSoftToken"
}
