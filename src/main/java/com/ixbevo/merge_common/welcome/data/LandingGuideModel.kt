/*
 * Gson model of one landing guide entry. SerializedName ties each property to its JSON key, and
 * Keep preserves the names for reflection. The constructor requires type, title and contents,
 * while both URLs default to null.
 */
package com.ixbevo.merge_common.welcome.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LandingGuideModel(
    @SerializedName("type")
    @Keep
    val type: Int,
    @SerializedName("source_url")
    @Keep
    val sourceUrl: String? = null,
    @SerializedName("thumbnail_url")
    @Keep
    val thumbnailUrl: String? = null,
    @SerializedName("title")
    @Keep
    val title: String?,
    @SerializedName("contents")
    @Keep
    val contents: String?,
)
