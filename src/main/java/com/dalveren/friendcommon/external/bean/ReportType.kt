package com.dalveren.friendcommon.external.bean

/**
 * What a friend status report describes: the bubble or the badge of the status tab.
 */
enum class ReportType {
    BUBBLE,
    BADGE
}
