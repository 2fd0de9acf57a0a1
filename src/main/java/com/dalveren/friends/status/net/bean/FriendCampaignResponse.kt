package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

data class FriendCampaignResponse(
    @SerializedName("campaign") val campaignData: Campaign?,
    @SerializedName("privacy_toggle") val privacyToggle: PrivacyToggle?
)
