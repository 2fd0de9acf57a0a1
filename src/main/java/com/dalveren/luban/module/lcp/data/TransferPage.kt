package com.dalveren.luban.module.lcp.data

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a no-argument constructor exists for Gson.
 */
data class TransferPage(
    @SerializedName("route_time") var routeTime: Long = 0,
    @SerializedName("page_time") var pageTime: Long = 0,
    @SerializedName("page_id") var pageId: String? = null
)
