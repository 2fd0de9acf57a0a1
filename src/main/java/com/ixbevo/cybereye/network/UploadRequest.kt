/*
 * Gson upload payload that pairs the shared attributes with a metric list; sign and signTimestamp
 * are mutable so they can be filled in after construction.
 */
package com.ixbevo.cybereye.network

import com.google.gson.annotations.SerializedName
import com.ixbevo.cybereye.record.Metric

data class UploadRequest(
    @SerializedName("attributes") val attributes: BaseInfo,
    @SerializedName("metrics") val metrics: List<Metric>,
    @SerializedName("sign") var sign: String,
    @SerializedName("sign_timestamp") var signTimestamp: Long
)
