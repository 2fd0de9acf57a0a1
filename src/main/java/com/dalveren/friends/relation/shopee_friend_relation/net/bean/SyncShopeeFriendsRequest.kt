/*
 * Body for syncShopeeFriends: the cursor is sent as "cursor_token" and defaults to null, while
 * limit has no default and must always be given.
 */
package com.dalveren.friends.relation.shopee_friend_relation.net.bean

import com.google.gson.annotations.SerializedName

data class SyncShopeeFriendsRequest(
    @SerializedName("cursor_token")
    val cursor: String? = null,
    @SerializedName("limit")
    val limit: Int
)
