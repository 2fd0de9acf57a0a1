package com.dalveren.friends.status.service.notification.interactor

import com.dalveren.friends.status.service.FriendStatusHandler
import com.dalveren.friends.status.service.notification.bean.FriendStatusUpdateEvent

/**
 * The user is hidden from contacts.
 */
class FriendInvisibleContactNotifyInteractor : FriendStatusNotifyInteractor {
    override fun invoke(events: List<FriendStatusUpdateEvent>) {
        FriendStatusHandler.hideFromContact = true
        FriendStatusHandler.lastUpdateTime = System.currentTimeMillis()
    }
}
