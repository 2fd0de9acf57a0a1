package com.dalveren.luban.api.lcp

/**
 * Every field is mutable and has a default. A fresh instance has zero times, null url and pages,
 * and an empty map.
 */
data class IRouterInfo(
        var routeStartTime: Long = 0L,
        var routeEndTime: Long = 0L,
        var url: String? = null,
        var fromPage: String? = null,
        var toPage: String? = null,
        var customDic: Map<String, Long> = mutableMapOf(),
        /** The transfer pages passed on the way to [toPage], oldest first. */
        var pages: List<com.dalveren.luban.module.lcp.data.TransferPage>? = null
)
