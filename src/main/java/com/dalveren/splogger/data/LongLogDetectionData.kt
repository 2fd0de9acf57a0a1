package com.dalveren.splogger.data

import com.google.gson.annotations.SerializedName

/**
 * Gson-serializable record with fields for log data, log type, a count and a total, under
 * snake_case JSON keys.
 */
data class LongLogDetectionData(
    @SerializedName("log_data")
    private val logData: String,
    @SerializedName("log_type")
    private val logType: String,
    @SerializedName("count")
    private val count: Long,
    @SerializedName("total")
    private val total: Long,
)
