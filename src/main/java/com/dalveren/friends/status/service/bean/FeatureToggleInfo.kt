/*
 * Holds one named toggle and its enabled flag; Gson maps both fields from snake_case JSON keys.
 */
package com.dalveren.friends.status.service.bean

import com.google.gson.annotations.SerializedName

data class FeatureToggleInfo(
    @SerializedName("toggle_name") var toggleName: String?,
    @SerializedName("is_toggle_enable") var isToggleEnable: Boolean?
)
