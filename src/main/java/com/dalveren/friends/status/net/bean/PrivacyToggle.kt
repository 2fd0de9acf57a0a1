package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

data class PrivacyToggle(
    @SerializedName("activated") val activated: Boolean?
)
