package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

/**
 * The badge (avatar label) and bubble (text) shown on the chat list status tab; either may be
 * missing.
 */
data class GetRedDotInfoResponse(
    @SerializedName("badge") val badgeData: RedBadgeData?,
    @SerializedName("bubble") val bubbleData: RedBubbleData?
)
