/*
 * Holds the profile fields shown for the other party in a chat.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Every field is a mutable nullable var defaulting to null, and the JSON key chat_disabled fills
 * isDisabled.
 */
data class OppositeUserInfo(
    @SerializedName("phone_number") var phoneNumber: String? = null,
    @SerializedName("avatar_url") var avatarUrl: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("is_deleted") var isDeleted: Boolean? = null,
    @SerializedName("chat_disabled") var isDisabled: Boolean? = null,
)
