package com.dalveren.friends.relation.shopee_friend_relation.service

import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend

/**
 * The user's Shopee friends: the new ones (kept until cleared), the stored list, the sync with
 * the server and the red dot flags of the contact guide and two-way follow friends.
 */
interface ShopeeFriendModule {
    fun clearUnreadShopeeFriends()

    fun getNewShopeeFriends(fromServer: Boolean): List<ShopeeFriend>

    fun getShopeeFriends(): List<ShopeeFriend>?

    fun syncShopeeFriends()

    fun isRedDotVisibleForContactGuide(): Boolean

    fun isTwoWaysFollowFriendsVisible(): Boolean

    fun setTwoWaysFollowFriendsVisible(visible: Boolean)
}
