package com.dalveren.friendcommon.external.module

/**
 * The chat tab badge and the friend status counts behind it.
 */
data class UnreadCounts(
    val chatBadgeCount: Int,
    val chatUnreadCount: Int,
    val unreadStatusCount: Int,
    val unreadInteractionsCount: Int
)
