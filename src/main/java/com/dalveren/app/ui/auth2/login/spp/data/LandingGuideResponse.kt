/*
 * Gson-mapped landing guide response holding a version, a rotation interval and the guide list;
 * the Kotlin constructor defaults the interval to 3000.
 */
package com.dalveren.app.ui.auth2.login.spp.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LandingGuideResponse(
    @SerializedName("version") @Keep val version: String? = null,
    @SerializedName("rotation_interval") @Keep val rotationInterval: Long = 3000L,
    @SerializedName("landing_guide_list") @Keep val landingGuideList: List<LandingGuideModel>? = null
)
