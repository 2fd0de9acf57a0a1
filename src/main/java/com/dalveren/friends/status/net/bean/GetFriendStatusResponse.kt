package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

data class GetFriendStatusResponse(
    @SerializedName("enable_status") val enableStatus: Boolean?
)
