package com.dalveren.addon.firebase_perf.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.firebase_perf.FirebasePerfBridge
import com.dalveren.addon.firebase_perf.proto.StopFirebaseTraceRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "stopFirebaseTrace" call: stops a running trace.
 */
class FirebasePerfSessionWebBridge(context: Context, private val service: FirebasePerfBridge) :
    BridgeModule<StopFirebaseTraceRequest, ApiResult<JsonModel>>(
        context,
        StopFirebaseTraceRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>?
    ) {
    override fun onBridgeCalled(obj: StopFirebaseTraceRequest?) {
        if (obj == null) {
            sendResponse(ApiResult.failureWithMessage("Request object is null"))
            return
        }
        sendResponse(service.recordNetworkMetric(obj))
    }

    override fun getModuleName(): String {
        return "stopFirebaseTrace"
    }
}
