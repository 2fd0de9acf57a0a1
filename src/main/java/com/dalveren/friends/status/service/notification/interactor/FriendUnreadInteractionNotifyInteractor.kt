package com.dalveren.friends.status.service.notification.interactor

import com.dalveren.friendcommon.status.net.bean.UpdateFriendStatusRequest
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.service.notification.bean.FriendStatusUpdateEvent

/**
 * A new interaction came: the unread interaction count is fetched again.
 */
class FriendUnreadInteractionNotifyInteractor : FriendStatusNotifyInteractor {
    override fun invoke(events: List<FriendStatusUpdateEvent>) {
        FriendStatusHelper.updateFriendStatusCount(UpdateFriendStatusRequest(false, true), RedDotEventSourceType.NextPrepare)
    }
}
