/*
 * Holds a media browser request that Gson reads from JSON keys named like its fields: image URLs,
 * media items and a current index.
 */
package com.dalveren.addon.mediabrowser.proto.legacy

import com.google.gson.annotations.SerializedName

data class WebMediaBrowserRequest(
    @SerializedName("imageUrls")
    val imageUrls: List<String>?,
    @SerializedName("medias")
    val medias: List<WebMediaItem>?,
    @SerializedName("currentIndex")
    val currentIndex: Int
) {
    override fun toString(): String {
        return "WebMediaBrowserRequest(imageUrls=$imageUrls, medias=$medias, currentIndex=$currentIndex)"
    }

    /**
     * True when either list is non-null and has an entry; both null or empty gives false.
     */
    fun hasItems(): Boolean {
        return !imageUrls.isNullOrEmpty() || !medias.isNullOrEmpty()
    }
}
