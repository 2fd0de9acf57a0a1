/*
 * Web bridge module registered as stopShakeDetection that answers a non-null request with success
 * when the shake provider reports it is available and with failure otherwise; availability is the
 * only thing it queries.
 */
package com.dalveren.addon.shake.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.shake.ShakeDetector2
import com.dalveren.addon.shake.proto.StartShakeDetectionRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class StopShakeDetectionBridge(context: Context, private val shakeProvider: ShakeDetector2) :
    BridgeModule<StartShakeDetectionRequest, ApiResult<JsonModel>>(
        context,
        StartShakeDetectionRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>?
    ) {
    override fun onBridgeCalled(obj: StartShakeDetectionRequest?) {
        // sendResponse is not called at all for a null request.
        if (obj != null) {
            // The success result carries no payload, so only availability decides the outcome.
            val result: ApiResult<JsonModel> = if (shakeProvider.isAvailable()) {
                ApiResult.success<JsonModel>()
            } else {
                ApiResult.failure()
            }
            sendResponse(result)
        }
    }

    override fun getModuleName(): String {
        return "stopShakeDetection"
    }
}
