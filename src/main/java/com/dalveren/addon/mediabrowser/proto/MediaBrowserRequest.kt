/*
 * Gson model for a browse request: the media list, the starting index and a mute flag defaulting
 * to true, plus validity checks and a converter from the legacy web request.
 */
package com.dalveren.addon.mediabrowser.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.mediabrowser.proto.legacy.WebMediaBrowserRequest

data class MediaBrowserRequest(
    @SerializedName("mediaList")
    val mediaList: List<Media>?,
    @SerializedName("currentIndex")
    val currentIndex: Int,
    @SerializedName("isMuted")
    val isMuted: Boolean = true
) {

    /**
     * Returns false at the first video item with a non-empty imageUrl or non-video item with a
     * non-empty mediaUrl; a null or empty list counts as valid.
     */
    fun isValid(): Boolean {
        mediaList?.forEach {
            if (it.imageUrl?.isNotEmpty() == true && it.isVideo())
                return false
            if (it.mediaUrl?.isNotEmpty() == true && !it.isVideo())
                return false
        }
        return true
    }

    fun hasMediaList(): Boolean {
        return !mediaList.isNullOrEmpty()
    }

    object Converter {

        /**
         * Prefers medias over imageUrls and copies currentIndex unchanged; bare image URLs become
         * type 0 items at time 0.0, and isMuted takes its default. Returns null when both lists
         * are null or empty.
         */
        fun fromLegacy(request: WebMediaBrowserRequest): MediaBrowserRequest? {
            return if (!request.medias.isNullOrEmpty()) {
                MediaBrowserRequest(
                    request.medias?.map { Media(it.imageUrl, it.mediaUrl, it.type, it.curTime.toDouble()) },
                    request.currentIndex
                )
            } else if (!request.imageUrls.isNullOrEmpty()) {
                MediaBrowserRequest(
                    request.imageUrls?.map { Media(it, null, 0, 0.0) },
                    request.currentIndex
                )
            } else {
                null
            }
        }
    }
}
