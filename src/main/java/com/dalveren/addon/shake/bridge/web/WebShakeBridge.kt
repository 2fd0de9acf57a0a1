package com.dalveren.addon.shake.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.shake.ShakeDetector2
import com.dalveren.addon.shake.proto.StartShakeDetectionRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "startShakeDetection" call: starts the detector with the page's sensitivity, and
 * each shake then reaches the page as a SHAKE_EVENT through WebShakeListener.
 */
class WebShakeBridge(context: Context, private val provider: ShakeDetector2) :
    BridgeModule<StartShakeDetectionRequest, ApiResult<JsonModel>>(
        context,
        StartShakeDetectionRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>?
    ) {
    override fun onBridgeCalled(obj: StartShakeDetectionRequest?) {
        // A null request gets no response at all, as with stopShakeDetection.
        if (obj != null) {
            val result: ApiResult<JsonModel> = if (provider.register(obj, WebShakeListener(this))) {
                ApiResult.success()
            } else {
                ApiResult.failure()
            }
            sendResponse(result)
        }
    }

    override fun getModuleName(): String {
        return "startShakeDetection"
    }
}
