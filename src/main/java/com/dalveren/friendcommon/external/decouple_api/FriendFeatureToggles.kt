package com.dalveren.friendcommon.external.decouple_api

/**
 * Friend feature switches, looked up through ServiceRouter by this interface.
 */
interface FriendFeatureToggles {
    fun isFriendsContactListEnabled(): Boolean

    fun isFriendsStatusEnabled(): Boolean

    fun isFriendsChatBannerEnabled(): Boolean
}
