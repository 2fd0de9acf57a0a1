package com.dalveren.friends.status.service.notification.interactor

import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.service.notification.bean.FriendStatusUpdateEvent

/**
 * The interactions were read on another screen: no unread interaction is left.
 */
class FriendReadInteractionNotifyInteractor : FriendStatusNotifyInteractor {
    override fun invoke(events: List<FriendStatusUpdateEvent>) {
        FriendInitializer.friendPreference.unreadInteractionsCount = 0
        FriendStatusHelper.refreshChatCount()
    }
}
