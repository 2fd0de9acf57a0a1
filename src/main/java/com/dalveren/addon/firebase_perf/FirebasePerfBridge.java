package com.dalveren.addon.firebase_perf;

import android.content.Context;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;
import com.dalveren.addon.firebase_perf.impl.FirebasePerfServiceImpl;
import com.dalveren.addon.firebase_perf.proto.PutAttributeRequest;
import com.dalveren.addon.firebase_perf.proto.PutFirebaseTraceMetricRequest;
import com.dalveren.addon.firebase_perf.proto.StartFirebaseTraceRequest;
import com.dalveren.addon.firebase_perf.proto.StartFirebaseTraceResponse;
import com.dalveren.addon.firebase_perf.proto.StopFirebaseTraceRequest;

import org.jetbrains.annotations.NotNull;

/**
 * Declares performance-trace operations that return an ApiResult directly, so callers get success
 * or failure without a callback. queryTrace is the only one returning a typed
 * StartFirebaseTraceResponse; the others return a plain JsonModel, and clearTraces takes no
 * request. The nested factory builds a FirebasePerfServiceImpl from an Android Context, which is
 * the only shown entry point for obtaining an implementation.
 */
public interface FirebasePerfBridge {

    @NotNull
    ApiResult<JsonModel> startTrace(@NotNull PutFirebaseTraceMetricRequest request);

    @NotNull
    ApiResult<JsonModel> recordNetworkMetric(@NotNull StopFirebaseTraceRequest request);

    @NotNull
    ApiResult<JsonModel> recordCustomMetric(@NotNull PutAttributeRequest request);

    @NotNull
    ApiResult<StartFirebaseTraceResponse> queryTrace(@NotNull StartFirebaseTraceRequest request);

    @NotNull
    ApiResult<JsonModel> clearTraces();

    interface FirebasePerfFactory {
        @NotNull
        FirebasePerfServiceImpl init(@NotNull Context context);
    }
}
