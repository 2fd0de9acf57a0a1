package com.dalveren.luban.module.lcp.data

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a no-argument constructor exists for Gson.
 */
data class TransferPage(
    @SerializedName("route_time") var routeTime: Long = 0,
    @SerializedName("page_time") var pageTime: Long = 0,
    @SerializedName("page_id") var pageId: String? = null
) {
    /**
     * A page passed through: entered at [start] and left at [end] (both ms), so its route time is the
     * entry and its page time the stay. [type] tells how it was left; the report keeps no field for it.
     */
    // guess: start/end map onto route_time/page_time
    constructor(pageId: String?, start: Long, end: Long, type: Int) : this(routeTime = start, pageTime = end - start, pageId = pageId)
}
