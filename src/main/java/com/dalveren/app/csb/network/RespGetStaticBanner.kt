/*
 * Gson model of one static banner with id, title, content, icon, image and redirection URL, plus a
 * check for whether it has anything to show.
 */
package com.dalveren.app.csb.network

import com.google.gson.annotations.SerializedName

data class RespGetStaticBanner(
    @SerializedName("banner_id")
    val bannerId: Long = 0,
    @SerializedName("banner_title")
    val bannerTitle: String = "",
    @SerializedName("banner_content")
    val bannerContent: String = "",
    @SerializedName("redirection_url")
    val redirectionUrl: String = "",
    @SerializedName("banner_icon_url")
    val bannerIconUrl: String = "",
    @SerializedName("banner_image_url")
    val bannerImageUrl: String = ""
) {
    /**
     * True only for a positive id with non-blank content or image URL; title, icon and redirection
     * URL are ignored, so id 5 with content " " and an empty image gives false.
     */
    fun hasContent(): Boolean {
        return bannerId > 0 && (bannerContent.isNotBlank() || bannerImageUrl.isNotBlank())
    }
}
