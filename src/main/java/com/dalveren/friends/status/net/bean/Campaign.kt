package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

data class Campaign(
    @SerializedName("campaign_id") val campaignId: Long?,
    @SerializedName("start_time") val startTime: Long?,
    @SerializedName("end_time") val endTime: Long?,
    @SerializedName("icon") val iconId: String?,
    @SerializedName("copywriting") val copyWriting: String?
)
