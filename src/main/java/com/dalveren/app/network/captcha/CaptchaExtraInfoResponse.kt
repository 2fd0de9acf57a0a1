/*
 * Gson model for a JSON object whose nullable "tracking_id" field fills trackingId.
 */
package com.dalveren.app.network.captcha

import com.google.gson.annotations.SerializedName

data class CaptchaExtraInfoResponse(
    @SerializedName(value = "tracking_id")
    val trackingId: String?
)
