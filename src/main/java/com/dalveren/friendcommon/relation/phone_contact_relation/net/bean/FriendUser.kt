/*
 * Maps one friend entry from the JSON keys user_info, shop_info and relation_type; every field is
 * nullable, so absent keys read as null.
 */
package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FriendUser(
    // user信息
    @SerializedName("user_info")
    val userInfo: FriendUserUserInfo?,
    // 店铺信息
    @SerializedName("shop_info")
    val shopInfo: FriendUserShopInfo?,
    // 关系类型
    @SerializedName("relation_type")
    val relationType: Int?
)
