/*
 * Gson model naming a metric and its Long value for the trace given by traceId. Each JSON key
 * equals its property name.
 */
package com.dalveren.addon.firebase_perf.proto

import com.google.gson.annotations.SerializedName

data class PutFirebaseTraceMetricRequest (
        @SerializedName("traceId")
        val traceId: String,
        @SerializedName("metricName")
        val metricName: String,
        @SerializedName("metricValue")
        val metricValue: Long
)
