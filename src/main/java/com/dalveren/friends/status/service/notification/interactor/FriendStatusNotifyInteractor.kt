package com.dalveren.friends.status.service.notification.interactor

import com.dalveren.friends.status.service.notification.bean.FriendStatusUpdateEvent

/**
 * Applies one kind of pushed friend status event.
 */
interface FriendStatusNotifyInteractor {
    operator fun invoke(events: List<FriendStatusUpdateEvent>)
}
