/*
 * Mutable page record: current and previous event id and page type, optional url and parameters,
 * and zero-default timings.
 */
package com.dalveren.autotracker.model

data class PageInfo(
    var eventId: String,
    var lastEventId: String,
    var pageType: String,
    var lastPageType: String,
    var paramString: String? = null,
    var mappedPageType: String? = null,
    var startTime: Long = 0L,
    var systemStartTime: Long = 0L,
    var stayTime: Long = 0L,
    var url: String? = null
)
