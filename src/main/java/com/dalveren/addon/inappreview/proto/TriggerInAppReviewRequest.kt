/*
 * Gson-mapped body of the triggerInAppReview call, which carries no frequency-control bypass flag.
 */
package com.dalveren.addon.inappreview.proto

import com.google.gson.annotations.SerializedName

data class TriggerInAppReviewRequest(
    @SerializedName("pageName")
    val pageName: String?,
    @SerializedName("entranceType")
    val entranceType: Int?
)
