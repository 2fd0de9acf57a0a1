package com.dalveren.friends.status.sp

import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.base.sp.Preference

/**
 * Per-user friend status counters and flags, kept in the friend SDK store of the logged-in account.
 */
class FriendPreference {

    var unreadStatusCount by Preference("friends_status_unread_status", 0, relatedWithAccount = true)

    var unreadInteractionsCount by Preference("friends_status_unread_interactions", 0, relatedWithAccount = true)

    var friendsRelationChatRedDotCount by Preference("friends_relation_chat_red_dot_count", 0, relatedWithAccount = true)

    var isChatTabSeen by Preference("isStatusChatTabSeen", false, relatedWithAccount = true)

    fun setStatusChatTabSeen(seen: Boolean) {
        isChatTabSeen = seen
    }

    companion object {
        @JvmStatic
        fun getInstance(): FriendPreference = FriendInitializer.friendPreference
    }
}
