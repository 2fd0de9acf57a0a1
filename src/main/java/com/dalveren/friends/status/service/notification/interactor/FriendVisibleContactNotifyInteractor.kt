package com.dalveren.friends.status.service.notification.interactor

import com.dalveren.friends.status.service.FriendStatusHandler
import com.dalveren.friends.status.service.notification.bean.FriendStatusUpdateEvent

/**
 * The user is visible to contacts again.
 */
class FriendVisibleContactNotifyInteractor : FriendStatusNotifyInteractor {
    override fun invoke(events: List<FriendStatusUpdateEvent>) {
        FriendStatusHandler.hideFromContact = false
        FriendStatusHandler.lastUpdateTime = System.currentTimeMillis()
    }
}
