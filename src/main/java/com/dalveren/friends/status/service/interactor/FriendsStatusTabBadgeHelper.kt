package com.dalveren.friends.status.service.interactor

import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread

object FriendsStatusTabBadgeHelper {
    val id: String
        get() = "FriendsStatusTabRedDotInteractor"

    fun execute() {
        runOnNetThread {
            // refreshes the cached badge counts before the tab badge is updated
            val chatBadgeCountInfo = GetChatBadgeCountInfoHelper.getChatBadgeCountInfo()
            FriendModules.statusModule().updateTabBadge()
            FriendModules.statusModule().refreshTabBadge()
        }
    }
}
