/*
 * Gson model of a traffic verification response, mapping snake_case JSON keys to typed fields,
 * including nested captcha and captcha extra info objects.
 */
package com.dalveren.app.network.captcha

import com.google.gson.annotations.SerializedName

/**
 * Absent keys keep the defaults: -1 for both type codes, true for login and an empty report extra
 * info string.
 */
internal data class VerifyTrafficResponse(
    @SerializedName(value = "challenge_type")
    val challengeType: Int = -1,
    @SerializedName(value = "action_type")
    val actionType: Int = -1,
    @SerializedName(value = "tracking_id")
    val trackingId: String? = null,
    @SerializedName(value = "captcha")
    val captcha: CaptchaResponse? = null,
    @SerializedName(value = "is_customized")
    val isCustomized: Boolean = false,
    @SerializedName(value = "is_login")
    val isLoggedIn: Boolean = true,
    @SerializedName(value = "report_extra_info")
    val reportExtraInfo: String = "",
    @SerializedName(value = "captcha_extra_info")
    val captchaExtraInfo: CaptchaExtraInfoResponse? = null,
)
