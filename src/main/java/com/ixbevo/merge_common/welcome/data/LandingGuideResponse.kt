/*
 * Gson model of the whole landing guide payload. In the constructor, rotationInterval defaults to
 * 3000L and the other fields default to null. Language is a var, so it can be reassigned after
 * parsing, unlike the other fields.
 */
package com.ixbevo.merge_common.welcome.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LandingGuideResponse(
    @SerializedName("version")
    @Keep
    val version: String? = null,
    @SerializedName("rotation_interval")
    @Keep
    val rotationInterval: Long = 3000L,
    @SerializedName("landing_guide_list")
    @Keep
    val landingGuideList: List<LandingGuideModel>? = null,
    @SerializedName("language")
    @Keep
    var language: String? = null,
)
