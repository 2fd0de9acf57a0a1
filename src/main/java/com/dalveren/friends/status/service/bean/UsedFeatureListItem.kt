/*
 * Same fields and JSON keys as SupportFeatureListItem, but typed separately for used_feature_list.
 */
package com.dalveren.friends.status.service.bean

import com.google.gson.annotations.SerializedName

data class UsedFeatureListItem(
    @SerializedName("feature_number") var featureNumber: Int?,
    @SerializedName("toggle") var toggle: Boolean?
)
