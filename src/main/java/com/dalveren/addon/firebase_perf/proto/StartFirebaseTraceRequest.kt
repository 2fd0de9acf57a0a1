/*
 * Gson request naming a trace. useNameAsId defaults to true when the object is built from Kotlin.
 */
package com.dalveren.addon.firebase_perf.proto

import com.google.gson.annotations.SerializedName

data class StartFirebaseTraceRequest (
    @SerializedName("traceName")
    val traceName: String,
    @SerializedName("useNameAsId")
    val useNameAsId: Boolean = true
)
