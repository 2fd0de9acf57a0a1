/*
 * Answers "plantSeed" by checking that the SDK is initialised and that the session id, uid and
 * seed are present. It then hands them to provider.verifySignature and sends back the Boolean it
 * returns.
 */
package com.dalveren.addon.digitalsignature.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.digitalsignature.DigitalSignatureProvider
import com.dalveren.addon.digitalsignature.proto.DigitalSignaturePlantSeedRequest
import com.dalveren.addon.digitalsignature.proto.DigitalSignaturePlantSeedResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class PlantSeedBridge constructor(
    context: Context?,
    private val provider: DigitalSignatureProvider
) : BridgeModule<DigitalSignaturePlantSeedRequest?, ApiResult<DigitalSignaturePlantSeedResponse>>(
    context,
    DigitalSignaturePlantSeedRequest::class.java,
    ApiResult::class.java as Class<ApiResult<DigitalSignaturePlantSeedResponse>>
) {
    override fun onBridgeCalled(request: DigitalSignaturePlantSeedRequest?) {
        try {
            if (!provider.isSupported(context)) {
                sendResponse(ApiResult.failure())
                return
            }
            // All three fields must be non-null, and the safe call also covers a null request.
            // Empty strings still pass this check.
            if (request?.sessionId == null || request.uId == null || request.seed == null) {
                sendResponse(ApiResult.failureWithCode(2, ""))
                return
            }
            // The arguments go in uid, sessionId, seed order, and the provider reorders them to
            // sessionId, uid, seed for the SDK. A false result is still sent as success carrying
            // false.
            val success = provider.verifySignature(request.uId, request.sessionId, request.seed)
            sendResponse(ApiResult.successWithData(DigitalSignaturePlantSeedResponse(success))) // ktlint-disable max-line-length
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithCode(2, ""))
        }
    }

    override fun getModuleName(): String = "plantSeed"
}
