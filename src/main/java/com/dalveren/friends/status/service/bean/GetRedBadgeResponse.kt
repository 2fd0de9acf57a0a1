/*
 * Response fields filled from snake_case JSON keys; every field is nullable, so absent keys stay
 * null.
 */
package com.dalveren.friends.status.service.bean

import com.google.gson.annotations.SerializedName

data class GetRedBadgeResponse(
    @SerializedName("type") var type: Int?,
    @SerializedName("has_red_dot") var hasRedDot: Boolean?,
    @SerializedName("number") var amount: Int?,
    @SerializedName("chat_icon_number") var chatIconAmount: Int?,
    @SerializedName("click") var dataTrackParamOfClick: String?,
    @SerializedName("impression") var dataTrackParamOfImpression: String?
)
