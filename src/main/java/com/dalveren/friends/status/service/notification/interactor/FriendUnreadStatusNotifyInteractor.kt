package com.dalveren.friends.status.service.notification.interactor

import com.dalveren.friendcommon.status.net.bean.UpdateFriendStatusRequest
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.service.notification.bean.FriendStatusUpdateEvent

/**
 * A status was posted or deleted: the unread status count is fetched again.
 */
class FriendUnreadStatusNotifyInteractor : FriendStatusNotifyInteractor {
    override fun invoke(events: List<FriendStatusUpdateEvent>) {
        FriendStatusHelper.updateFriendStatusCount(UpdateFriendStatusRequest(true, false), RedDotEventSourceType.NextPrepare)
    }
}
