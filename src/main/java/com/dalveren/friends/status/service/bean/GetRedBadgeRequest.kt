/*
 * Request body serialized with snake_case keys, bundling permission, toggle and feature lists with
 * a scene number.
 */
package com.dalveren.friends.status.service.bean

import com.google.gson.annotations.SerializedName

data class GetRedBadgeRequest(
    @SerializedName("permission") var permissionInfo: List<PermissionInfo>?,
    @SerializedName("feature_toggle") var featureToggleInfo: List<FeatureToggleInfo>?,
    @SerializedName("support_feature_list") var supportFeatureList: List<SupportFeatureListItem>?,
    @SerializedName("used_feature_list") var usedFeatureList: List<UsedFeatureListItem>?,
    @SerializedName("scene") var scene: Int
)
