/*
 * Response model extending JsonModel. traceId defaults to the literal "traceId" when no value is
 * passed.
 */
package com.dalveren.addon.firebase_perf.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class StartFirebaseTraceResponse (
        @SerializedName("traceId")
        val traceId: String = "traceId"): JsonModel()
