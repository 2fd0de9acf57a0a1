package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

data class AvatarData(
    @SerializedName("uid") val uid: Long?,
    @SerializedName("avatar") val avatar: String
)
