/*
 * Implements FirebasePerfBridge with fixed answers and keeps no trace state between calls. Only
 * queryTrace and recordNetworkMetric look at their input, and each fails when its required string
 * is empty. Every other method reports success unconditionally.
 */
package com.dalveren.addon.firebase_perf.impl

import android.text.TextUtils
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.firebase_perf.FirebasePerfBridge
import com.dalveren.addon.firebase_perf.proto.PutAttributeRequest
import com.dalveren.addon.firebase_perf.proto.PutFirebaseTraceMetricRequest
import com.dalveren.addon.firebase_perf.proto.StartFirebaseTraceRequest
import com.dalveren.addon.firebase_perf.proto.StartFirebaseTraceResponse
import com.dalveren.addon.firebase_perf.proto.StopFirebaseTraceRequest

class FirebasePerfServiceImpl: FirebasePerfBridge {
    /**
     * Fails when traceName is null or empty, as TextUtils.isEmpty checks both. Otherwise it
     * returns a response with the default traceId, so a name such as "checkout" still yields
     * traceId "traceId".
     */
    override fun queryTrace(startFirebaseTraceRequest: StartFirebaseTraceRequest): ApiResult<StartFirebaseTraceResponse> {
        //mock
        return if (TextUtils.isEmpty(startFirebaseTraceRequest.traceName)) {
            ApiResult.failureWithMessage<StartFirebaseTraceResponse>("Error: Trace Name is empty.");
        } else {
            ApiResult.successWithData(StartFirebaseTraceResponse())
        }
    }

    /**
     * Fails with a message when traceId is empty. Any non-empty id succeeds with no data, even one
     * that queryTrace never returned, because no started traces are stored.
     */
    override fun recordNetworkMetric(stopFirebaseTraceRequest: StopFirebaseTraceRequest): ApiResult<JsonModel> {
        //mock
        return if (TextUtils.isEmpty(stopFirebaseTraceRequest.traceId)) {
            ApiResult.failureWithMessage<JsonModel>("Error: Trace ID is empty.")
        } else {
            ApiResult.success<JsonModel>()
        }

    }

    /**
     * Ignores its request and always succeeds.
     */
    override fun startTrace(putFirebasePerfMetricRequest: PutFirebaseTraceMetricRequest): ApiResult<JsonModel> {
        return ApiResult.success<JsonModel>()
    }

    override fun clearTraces(): ApiResult<JsonModel> {
        return ApiResult.success<JsonModel>()
    }

    override fun recordCustomMetric(putAttributeRequest: PutAttributeRequest): ApiResult<JsonModel> {
        return ApiResult.success<JsonModel>()
    }
}
