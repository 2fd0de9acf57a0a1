package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * The name is read from either "name" or "user_name", and is always written back as "name".
 */
data class ShopeeUserInfo(
    @SerializedName("phone_number")
    val phoneNumber: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    @SerializedName(value = "name", alternate = ["user_name"])
    val name: String?
)
