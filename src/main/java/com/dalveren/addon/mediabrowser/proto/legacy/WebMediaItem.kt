/*
 * One media entry Gson maps from JSON: image and media URLs, either of which may be null, plus
 * integer type and curTime fields.
 */
package com.dalveren.addon.mediabrowser.proto.legacy

import com.google.gson.annotations.SerializedName

data class WebMediaItem(
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("mediaUrl")
    val mediaUrl: String?,
    @SerializedName("type")
    val type: Int,
    @SerializedName("curTime")
    val curTime: Int
) {
    override fun toString(): String {
        return "WebMedia(imageUrl=$imageUrl, mediaUrl=$mediaUrl, type=$type, curTime=$curTime)"
    }
}
