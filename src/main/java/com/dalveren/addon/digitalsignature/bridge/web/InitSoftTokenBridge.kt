/*
 * Answers the web "initSoftToken" bridge call. It checks that the SDK is initialised, passes the
 * request's session id to provider.hashData (which forwards it to the SDK's softTokenInit) and
 * sends back the resulting string. Each path, including a thrown exception, ends in one
 * sendResponse.
 */
package com.dalveren.addon.digitalsignature.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.digitalsignature.DigitalSignatureProvider
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureInitSoftTokenRequest
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureInitSoftTokenResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class InitSoftTokenBridge constructor(
    context: Context?,
    private val provider: DigitalSignatureProvider
) : BridgeModule<DigitalSignatureInitSoftTokenRequest?, ApiResult<DigitalSignatureInitSoftTokenResponse>>( // ktlint-disable max-line-length
    context,
    DigitalSignatureInitSoftTokenRequest::class.java,
    ApiResult::class.java as Class<ApiResult<DigitalSignatureInitSoftTokenResponse>>
) {
    override fun onBridgeCalled(request: DigitalSignatureInitSoftTokenRequest?) {
        try {
            if (!provider.isSupported(context)) {
                sendResponse(ApiResult.failure())
                return
            }
            // The safe call sends a null request here as well as a null sessionId. The smart cast
            // then lets request.sessionId be passed below as non-null.
            if (request?.sessionId == null) {
                sendResponse(ApiResult.failureWithCode(2, "Session ID missing")) // ktlint-disable max-line-length
                return
            }
            val hashedData = provider.hashData(request.sessionId)
            // hashData may return null, and both null and "" are answered as a code-2 failure
            // rather than sent as data.
            if (hashedData.isNullOrEmpty()) {
                sendResponse(ApiResult.failureWithCode(2, "Init soft-token failed")) // ktlint-disable max-line-length
            } else {
                sendResponse(ApiResult.successWithData(DigitalSignatureInitSoftTokenResponse(hashedData))) // ktlint-disable max-line-length
            }
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithCode(2, ""))
        }
    }

    override fun getModuleName(): String = "initSoftToken"
}
