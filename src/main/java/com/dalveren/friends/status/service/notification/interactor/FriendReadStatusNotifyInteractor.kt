package com.dalveren.friends.status.service.notification.interactor

import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.service.notification.bean.FriendStatusUpdateEvent

/**
 * The friend statuses were read on another screen: no unread status is left.
 */
class FriendReadStatusNotifyInteractor : FriendStatusNotifyInteractor {
    override fun invoke(events: List<FriendStatusUpdateEvent>) {
        FriendInitializer.friendPreference.unreadStatusCount = 0
        FriendStatusHelper.refreshChatCount()
    }
}
