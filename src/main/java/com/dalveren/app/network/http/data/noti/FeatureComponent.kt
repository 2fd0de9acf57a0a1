package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName

/**
 * One component of a notification page. Its type is one of the FeatureComponentType numbers
 * (FOLDER_PREVIEW_LIST, ACTION_LIST, ACTION_HEADER); null when the key is absent.
 */
data class FeatureComponent(
    @SerializedName("feature_component_type")
    val featureComponentType: Int? = null
)
