/*
 * Gives callers one place to ask whether each friend feature is on. Most checks pass straight
 * through to FriendFeatureEnabled. The status setting also needs a successful FriendStatusService
 * settings result whose data is both activated and whitelisted.
 */
package com.dalveren.friends.base.config

import com.dalveren.friends.status.net.service.FriendStatusService

object FeatureEnableHelper {

    /**
     * Returns true only when all of these hold: the settings result is non-null, isSuccess() is
     * true, data is non-null, and activated and inWhitelist are both true. A null result, a failed
     * result or missing data gives false.
     */
    private fun isFriendsStatusSettingActivated(): Boolean {
        val friendsStatusSettings = FriendStatusService.INSTANCE.getFriendsStatusSettings()
        return when {
            friendsStatusSettings?.isSuccess() == true -> {
                val data = friendsStatusSettings.data
                data != null && data.activated && data.inWhitelist
            }
            else -> false
        }
    }

    /**
     * Because && short-circuits, the service settings are read only when the environment flag is
     * already on.
     */
    fun isFriendsStatusSettingEnabled(): Boolean =
        FriendFeatureEnabled.isFriendsStatusSettingEnabled() && isFriendsStatusSettingActivated()

    fun isChatFloatingButtonEnabled(): Boolean =
        FriendFeatureEnabled.isChatFloatingButtonEnabled()

    fun isFriendsChatBannerEnabled(): Boolean =
        FriendFeatureEnabled.isFriendsChatBannerEnabled()

    fun isFriendsContactListEnabled(): Boolean =
        FriendFeatureEnabled.isFriendsContactListEnabled()

    fun isFriendsContactsByAccountEnabled(): Boolean =
        FriendFeatureEnabled.isFriendsContactsByAccountEnabled()

    fun isFriendsFBEnabled(): Boolean =
        FriendFeatureEnabled.isFriendsFBEnabled()

    fun isFriendsListAddCard(): Boolean =
        FriendFeatureEnabled.isFriendsListAddCard()

    fun isFriendsStatusEnabled(): Boolean =
        FriendFeatureEnabled.isFriendsStatusEnabled()

    fun isFriendsTwoWaysFollowEnabled(): Boolean =
        FriendFeatureEnabled.isFriendsTwoWaysFollowEnabled()
}
