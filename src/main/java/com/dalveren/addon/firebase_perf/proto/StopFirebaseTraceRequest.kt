/*
 * Gson model holding only the traceId of the trace to stop.
 */
package com.dalveren.addon.firebase_perf.proto

import com.google.gson.annotations.SerializedName

data class StopFirebaseTraceRequest (
    @SerializedName("traceId")
    val traceId: String
)
