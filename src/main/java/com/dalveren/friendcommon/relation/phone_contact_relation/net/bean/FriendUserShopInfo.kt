/*
 * Maps the shopname key of a shop info JSON object to a nullable name.
 */
package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FriendUserShopInfo(
    // 店铺名称
    @SerializedName("shopname")
    val shopName: String?
)
