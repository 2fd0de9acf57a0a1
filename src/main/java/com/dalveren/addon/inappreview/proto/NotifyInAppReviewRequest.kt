/*
 * Gson-mapped body of the notifyInAppReview call, with JSON keys equal to the field names. Both
 * entranceType and pageName may be null.
 */
package com.dalveren.addon.inappreview.proto

import com.google.gson.annotations.SerializedName

data class NotifyInAppReviewRequest(
    @SerializedName("entranceType")
    val entranceType: Int?,
    @SerializedName("pageName")
    val pageName: String?,
    @SerializedName("bypassFrequencyControl")
    val bypassFrequencyControl: Boolean
)
