/*
 * Gson-mapped settings payload: every field is nullable, so keys missing from the JSON leave the
 * matching property null instead of failing.
 */
package com.dalveren.friends.relation.phone_contact_relation.net.bean

import com.google.gson.annotations.SerializedName
import com.dalveren.friends.status.service.bean.SupportFeatureListItem
import com.dalveren.friends.status.service.bean.UsedFeatureListItem

/**
 * Feature lists may hold null items as well as being null themselves, so readers must check both
 * levels.
 */
data class UpdateSettingDetail(
    @SerializedName("invisibleToFriends") val invisibleToFriends: Boolean?,
    @SerializedName("contactGuideVisible") val contactGuideVisible: Boolean?,
    @SerializedName("fbGuideVisible") val fbGuideVisible: Boolean?,
    @SerializedName("mergeTwoWaysNotifyVisible") val mergeTwoWaysNotifyVisible: Boolean?,
    @SerializedName("support_feature_list") val supportFeatureList: List<SupportFeatureListItem?>?,
    @SerializedName("used_feature_list") val usedFeatureList: List<UsedFeatureListItem?>?)
