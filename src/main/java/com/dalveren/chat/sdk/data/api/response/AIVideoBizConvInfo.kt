package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so isConvUnread can be null as well as true or false.
 */
data class AIVideoBizConvInfo(
    @SerializedName("shila_name")
    val shilaName: String?,
    @SerializedName("shila_avatar_url")
    val shilaAvatarUrl: String?,
    @SerializedName("is_conv_unread")
    val isConvUnread: Boolean?,
    @SerializedName("preview_message")
    val previewMessage: String?,
    @SerializedName("shila_rn_url")
    val shilaRnUrl: String?,
    @SerializedName("shila_user_id")
    val shilaUserId: Long?,
)
