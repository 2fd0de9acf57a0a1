package com.dalveren.friends.status.service.interactor

import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friendcommon.external.module.UnreadCounts
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.base.env.env
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.service.FriendCampaignService
import com.dalveren.friends.status.service.StatusBubbleService
import com.dalveren.friends.status.service.notification.FriendsStatusNotifyInteractorFactory

object GetChatBadgeCountInfoHelper {
    fun getChatBadgeCountInfo(): UnreadCounts {
        Logger.log(FriendsStatusNotifyInteractorFactory.STATUS_TAG, "GetChatBadgeCountInfo execute")
        if (!env.isLoggedIn()) {
            return UnreadCounts(0, 0, 0, 0)
        }

        FriendModules.statusModule().refreshBadges()
        
        var unreadStatusCount = 0
        var unreadInteractionsCount = 0
        if (FriendFeatureEnabled.isFriendsStatusEnabled()) {
            unreadStatusCount = FriendInitializer.friendPreference.unreadStatusCount
            unreadInteractionsCount = FriendInitializer.friendPreference.unreadInteractionsCount
        }
        val friendsUnreadCount = unreadStatusCount + unreadInteractionsCount + FriendInitializer.friendPreference.friendsRelationChatRedDotCount
        
        val chatBadgeCount = when {

            friendsUnreadCount > 0 -> {
                Logger.log(FriendsStatusNotifyInteractorFactory.STATUS_TAG, "friendsUnreadCount > 0")
                friendsUnreadCount
            }
            (FriendStatusHelper.isNeedShowNewLabel()
                    || FriendCampaignService.isNeedShowCoinBubble
                    || !FriendInitializer.friendPreference.isChatTabSeen
                    || StatusBubbleService.isNeedShowStatusLabel)

                   && FriendFeatureEnabled.isFriendsStatusEnabled() -> {
                Logger.log(FriendsStatusNotifyInteractorFactory.STATUS_TAG, "FriendStatusHelper.isNeedShowNewLabel(): " + FriendStatusHelper.isNeedShowNewLabel() +
                        ", FriendCampaignService.isNeedShowCoinBubble: "+FriendCampaignService.isNeedShowCoinBubble +
                        ", !friendPreference.isChatTabSeen(): "+!FriendInitializer.friendPreference.isChatTabSeen +
                        ", StatusBubbleService.isNeedShowStatusLabel: "+StatusBubbleService.isNeedShowStatusLabel)

                1
            }
            else -> {
                Logger.log(FriendsStatusNotifyInteractorFactory.STATUS_TAG, "else")
                0
            }
        }

        val unreadCounts = UnreadCounts(
            chatBadgeCount, 0, unreadStatusCount, unreadInteractionsCount
        )
        Logger.log(FriendsStatusNotifyInteractorFactory.STATUS_TAG, "GetChatBadgeCountInfo:$unreadCounts")
        return unreadCounts
    }
}
