/*
 * Pairs a feature number with a toggle flag, both nullable.
 */
package com.dalveren.friends.status.service.bean

import com.google.gson.annotations.SerializedName

data class SupportFeatureListItem(
    @SerializedName("feature_number") var featureNumber: Int?,
    @SerializedName("toggle") var toggle: Boolean?
)
