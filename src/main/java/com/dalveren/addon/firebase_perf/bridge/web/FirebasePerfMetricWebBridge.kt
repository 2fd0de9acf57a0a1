package com.dalveren.addon.firebase_perf.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.firebase_perf.FirebasePerfBridge
import com.dalveren.addon.firebase_perf.proto.PutFirebaseTraceMetricRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "putFirebaseTraceMetric" call: puts a metric value on a running trace.
 */
class FirebasePerfMetricWebBridge(context: Context, private val service: FirebasePerfBridge) :
    BridgeModule<PutFirebaseTraceMetricRequest, ApiResult<JsonModel>>(
        context,
        PutFirebaseTraceMetricRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>?
    ) {
    override fun onBridgeCalled(obj: PutFirebaseTraceMetricRequest?) {
        if (obj == null) {
            sendResponse(ApiResult.failureWithMessage("Request object is null"))
            return
        }
        sendResponse(service.startTrace(obj))
    }

    override fun getModuleName(): String {
        return "putFirebaseTraceMetric"
    }
}
