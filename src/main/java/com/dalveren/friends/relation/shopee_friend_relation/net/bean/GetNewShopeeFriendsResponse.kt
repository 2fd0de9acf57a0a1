/*
 * Result of getNewShopeeFriends: a nullable list of user ids under "userid_list" and a nullable
 * cursor.
 */
package com.dalveren.friends.relation.shopee_friend_relation.net.bean

import com.google.gson.annotations.SerializedName

data class GetNewShopeeFriendsResponse(
    @SerializedName("userid_list")
    var userIdList: List<Long>?,

    @SerializedName("cursor")
    var cursor: String?
)
