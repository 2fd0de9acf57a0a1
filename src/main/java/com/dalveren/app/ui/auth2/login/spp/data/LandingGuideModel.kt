/*
 * Gson-mapped landing guide entry with JSON key names fixed by annotations; the Kotlin constructor
 * defaults only the two URL fields to null.
 */
package com.dalveren.app.ui.auth2.login.spp.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LandingGuideModel(
    @SerializedName("type") @Keep val type: Int,
    @SerializedName("source_url") @Keep val sourceUrl: String? = null,
    @SerializedName("thumbnail_url") @Keep val thumbnailUrl: String? = null,
    @SerializedName("title") @Keep val title: String,
    @SerializedName("contents") @Keep val contents: String
)
