package com.dalveren.friends.status.service.notification.interactor

import com.google.gson.JsonObject
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.service.notification.FriendsStatusNotifyInteractorFactory

/**
 * React Native showed the friend status tab: its statuses count as read, and the chat badge is
 * refreshed.
 */
object ReactChatStatusTabUpdateProcessor {
    fun process(payload: JsonObject) {
        Logger.log(FriendsStatusNotifyInteractorFactory.STATUS_TAG, "status tab updated by react: $payload")
        FriendInitializer.friendPreference.unreadStatusCount = 0
        FriendStatusHelper.friendStatusTabBadgeUpdate()
        FriendStatusHelper.refreshChatCount()
    }
}
