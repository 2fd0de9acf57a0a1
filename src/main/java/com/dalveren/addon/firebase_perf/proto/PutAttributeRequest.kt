/*
 * Gson model carrying a string attribute name and value for the trace given by traceId. Each JSON
 * key equals its property name.
 */
package com.dalveren.addon.firebase_perf.proto

import com.google.gson.annotations.SerializedName

data class PutAttributeRequest (
        @SerializedName("traceId")
        val traceId: String,
        @SerializedName("attributeName")
        val attributeName: String,
        @SerializedName("attributeValue")
        val attributeValue: String,
)
