/*
 * Body for getNewShopeeFriends, holding a nullable cursor serialized as "cursor".
 */
package com.dalveren.friends.relation.shopee_friend_relation.net.bean

import com.google.gson.annotations.SerializedName

data class GetNewShopeeFriendsRequest(
    @SerializedName("cursor")
    var cursor: String?
)
