/*
 * Answers feature-toggle queries for the friends module by forwarding each one unchanged to
 * FeatureEnableHelper. Three methods override FriendFeatureToggles. The other four lack override,
 * so they cannot be members of that interface and are reachable only through a
 * FeatureEnableBizImpl reference.
 */
package com.dalveren.friends.external.impl

import com.dalveren.friendcommon.external.decouple_api.FriendFeatureToggles
import com.dalveren.friends.base.config.FeatureEnableHelper

class FeatureEnableBizImpl : FriendFeatureToggles {
    override fun isFriendsContactListEnabled(): Boolean {
        return FeatureEnableHelper.isFriendsContactListEnabled()
    }

    fun isFriendsFBEnabled(): Boolean {
        return FeatureEnableHelper.isFriendsFBEnabled()
    }

    override fun isFriendsStatusEnabled(): Boolean {
        return FeatureEnableHelper.isFriendsStatusEnabled()
    }

    fun isFriendsContactsByAccountEnabled(): Boolean {
        return FeatureEnableHelper.isFriendsContactsByAccountEnabled()
    }

    fun isFriendsStatusSettingEnabled(): Boolean {
        return FeatureEnableHelper.isFriendsStatusSettingEnabled()
    }

    override fun isFriendsChatBannerEnabled(): Boolean {
        return FeatureEnableHelper.isFriendsChatBannerEnabled()
    }

    fun isChatFloatingButtonEnabled(): Boolean {
        return FeatureEnableHelper.isChatFloatingButtonEnabled()
    }

}
