/*
 * Settings response, read by Gson and extending JsonModel. isTwoWaysFollowFriendsVisible is read
 * from the JSON key mergeTwoWaysNotifyVisible, so a rename must keep that annotation. Both feature
 * lists are nullable and stay null when their key is absent.
 */
package com.dalveren.friends.relation.phone_contact_relation.net.bean

import com.google.gson.annotations.SerializedName
import com.dalveren.friends.status.service.bean.SupportFeatureListItem
import com.dalveren.friends.status.service.bean.UsedFeatureListItem
import com.dalveren.navigator.JsonModel

data class GetSettingResponse(
        @SerializedName("contactGuideVisible") val contactGuideVisible: Boolean,
        @SerializedName("fbGuideVisible") val fbGuideVisible: Boolean,
        @SerializedName("mergeTwoWaysNotifyVisible") val isTwoWaysFollowFriendsVisible: Boolean,
        @SerializedName("support_feature_list") val supportFeatureList: List<SupportFeatureListItem>?,
        @SerializedName("used_feature_list") val usedFeatureList: List<UsedFeatureListItem>?
): JsonModel()
