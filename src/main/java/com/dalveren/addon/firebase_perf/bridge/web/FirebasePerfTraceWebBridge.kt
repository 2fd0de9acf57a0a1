package com.dalveren.addon.firebase_perf.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebase_perf.proto.StartFirebaseTraceResponse
import com.dalveren.addon.firebase_perf.FirebasePerfBridge
import com.dalveren.addon.firebase_perf.proto.StartFirebaseTraceRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "startFirebaseTrace" call: starts a trace; the answer carries its traceId.
 */
class FirebasePerfTraceWebBridge(context: Context, private val service: FirebasePerfBridge) :
    BridgeModule<StartFirebaseTraceRequest, ApiResult<StartFirebaseTraceResponse>>(
        context,
        StartFirebaseTraceRequest::class.java,
        ApiResult::class.java as Class<ApiResult<StartFirebaseTraceResponse>>?
    ) {
    override fun onBridgeCalled(obj: StartFirebaseTraceRequest?) {
        if (obj == null) {
            sendResponse(ApiResult.failureWithMessage("Request object is null"))
            return
        }
        sendResponse(service.queryTrace(obj))
    }

    override fun getModuleName(): String {
        return "startFirebaseTrace"
    }
}
