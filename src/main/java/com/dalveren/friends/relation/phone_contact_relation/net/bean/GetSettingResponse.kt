package com.dalveren.friends.relation.phone_contact_relation.net.bean

import com.google.gson.annotations.c
import com.dalveren.friends.status.service.bean.SupportFeatureListItem
import com.dalveren.friends.status.service.bean.UsedFeatureListItem
import com.dalveren.navigator.JsonModel

/**
 * Keys keep the server's mixed naming. mergeTwoWaysNotifyVisible maps to
 * isTwoWaysFollowFriendsVisible, and both lists may be null.
 */
data class GetSettingResponse(
        @c("contactGuideVisible") val contactGuideVisible: Boolean,
        @c("fbGuideVisible") val fbGuideVisible: Boolean,
        @c("mergeTwoWaysNotifyVisible") val isTwoWaysFollowFriendsVisible: Boolean,
        @c("support_feature_list") val supportFeatureList: List<SupportFeatureListItem>?,
        @c("used_feature_list") val usedFeatureList: List<UsedFeatureListItem>?
): JsonModel()
