/*
 * Gson-mapped body of the canShowInAppReview call, in which entranceType is a nullable raw number.
 */
package com.dalveren.addon.inappreview.proto

import com.google.gson.annotations.SerializedName

data class CanShowInAppReviewRequest(
    @SerializedName("entranceType")
    val entranceType: Int?,
    @SerializedName("bypassFrequencyControl")
    val bypassFrequencyControl: Boolean
)
