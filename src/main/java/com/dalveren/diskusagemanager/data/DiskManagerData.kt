package com.dalveren.diskusagemanager.data

import com.google.gson.annotations.SerializedName

/**
 * Keeps all metrics and mapping data.
 */
data class DiskManagerData(
    @SerializedName("mappings")
    val mappings: List<Mapping>,
    @SerializedName("metrics")
    val metrics: List<Metric>,
)
