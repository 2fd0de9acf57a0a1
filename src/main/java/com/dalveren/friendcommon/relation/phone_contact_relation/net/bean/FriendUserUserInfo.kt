/*
 * Maps a user info JSON object to nullable fields, keeping both a masked phone string and an
 * is_mask flag; several Kotlin names differ from the keys, so Gson matches by SerializedName.
 */
package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FriendUserUserInfo(
    // 用户id
    @SerializedName("user_id")
    val userId: Long?,
    // 用户名称
    @SerializedName("username")
    val userName: String?,
    // 头像
    @SerializedName("portrait")
    val portrait: String?,
    // 是否是店铺
    @SerializedName("is_seller")
    val isSeller: Boolean?,
    // 脱敏以后的手机号
    @SerializedName("privacy_phone")
    val phonePrivacy: String?,
    // 是否脱敏
    @SerializedName("is_mask")
    val isMasked: Boolean?
)
