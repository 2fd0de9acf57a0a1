package com.dalveren.shopeetracker.rcmd

import com.google.gson.annotations.SerializedName

/**
 * What a recommendation request asks for: the newest count events kept under a rule's key
 * (all of them when count is 0 or less).
 */
data class RCMDFetchConfig(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("count")
    val count: Int = 0
)
