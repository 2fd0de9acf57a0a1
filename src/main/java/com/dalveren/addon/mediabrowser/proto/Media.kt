/*
 * Gson model for one media item in a browse request; isVideo treats only type 1 as a video, any
 * other type as not.
 */
package com.dalveren.addon.mediabrowser.proto

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

data class Media(
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("mediaUrl")
    val mediaUrl: String?,
    @SerializedName("type")
    val type: Int,
    @SerializedName("curTime")
    val curTime: Double,
    @SerializedName("trackingData")
    val trackingData: JsonObject? = null
) {

    fun isVideo(): Boolean = type == 1
}
