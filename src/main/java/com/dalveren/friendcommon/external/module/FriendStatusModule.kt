package com.dalveren.friendcommon.external.module

/**
 * The app side of friend status: the chat tab badges it draws and the chat counts it keeps.
 */
interface FriendStatusModule {
    fun refreshBadges()
    fun updateTabBadge()
    fun refreshTabBadge()
    fun updateCircleBadge()
    fun updateNumberBadge()
    fun refreshChatCount()
    fun refreshChatListStatusTabBadge()
}
