package com.dalveren.luban.module.lcp.data

import com.google.gson.annotations.SerializedName

class RouterInfo {
    @SerializedName("start_time")
    var startTime: Long = 0
    @SerializedName("transfer_start_time")
    var transferStartTime: Long = 0
    @SerializedName("route_time")
    var routeTime: Long = 0
    @SerializedName("from_page")
    var fromPage: String? = ""
    @SerializedName("transfer_pages")
    var transferPages: List<TransferPage>? = null
    @SerializedName("custom_dic")
    var customDic: List<Map<String, String>> = ArrayList()

    /**
     * Fills the route that ended at [endPageId]: it started at [startPageId] at [startTimeInMillis],
     * took [duration] ms, and passed [previousList] on the way.
     */
    fun setTransferPages(
        startPageId: String?,
        endPageId: String,
        startTimeInMillis: Long,
        duration: Long,
        previousList: List<TransferPage>
    ) {
        fromPage = startPageId
        startTime = startTimeInMillis
        routeTime = duration
        transferStartTime = previousList.firstOrNull()?.routeTime ?: 0L
        transferPages = previousList
    }

    /**
     * Sets fromPage to null, not to an empty string.
     */
    fun clearFromPage() {
        fromPage = null
    }
}
