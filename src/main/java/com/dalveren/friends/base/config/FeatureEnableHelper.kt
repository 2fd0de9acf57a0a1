package com.dalveren.friends.base.config

import com.dalveren.friends.status.net.service.FriendStatusService

object FeatureEnableHelper {

    /**
     * Counts as activated only when the call succeeded and returned data that is both activated
     * and in the whitelist. A null response, a failure or missing data all count as off.
     */
    private fun isFriendsStatusSettingActivated(): Boolean {
        val friendsStatusSettings = FriendStatusService.INSTANCE.getFriendsStatusSettings()
        return when {
            friendsStatusSettings?.isSuccess == true -> {
                val data = friendsStatusSettings.data
                data != null && data.activated && data.inWhitelist
            }
            else -> false
        }
    }

    /**
     * Needs both the local feature key and the settings check. Because && short-circuits, the
     * service is only asked when the key is on.
     */
    val isFriendsStatusSettingEnabled: Boolean
        get() = FriendFeatureEnabled.isFriendsStatusSettingEnabled && isFriendsStatusSettingActivated()

    val isChatFloatingButtonEnabled: Boolean
        get() = FriendFeatureEnabled.isChatFloatingButtonEnabled()

    val isFriendsChatBannerEnabled: Boolean
        get() = FriendFeatureEnabled.isFriendsChatBannerEnabled()

    val isFriendsContactListEnabled: Boolean
        get() = FriendFeatureEnabled.isFriendsContactListEnabled

    val isFriendsContactsByAccountEnabled: Boolean
        get() = FriendFeatureEnabled.isFriendsContactsByAccountEnabled

    val isFriendsFBEnabled: Boolean
        get() = FriendFeatureEnabled.isFriendsFBEnabled

    val isFriendsListAddCard: Boolean
        get() = FriendFeatureEnabled.isFriendsListAddCard

    val isFriendsStatusEnabled: Boolean
        get() = FriendFeatureEnabled.isFriendsStatusEnabled

    val isFriendsTwoWaysFollowEnabled: Boolean
        get() = FriendFeatureEnabled.isFriendsTwoWaysFollowEnabled()
}
