/*
 * One page of the sync diff. "upsert" holds friend records and "del" holds user ids, which match
 * the types taken by the store's addOrUpdate and delete methods. "has_next" tells whether another
 * page follows, and "cursor_token" carries the cursor.
 */
package com.dalveren.friends.relation.shopee_friend_relation.net.bean

import com.google.gson.annotations.SerializedName
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend

data class SyncShopeeFriendsResponse(
    @SerializedName("cursor_token")
    val cursor: String? = null,
    @SerializedName("has_next")
    val hasNext: Boolean,
    @SerializedName("upsert")
    val updatedList: List<ShopeeFriend>?,
    @SerializedName("del")
    val removedIds: List<Long>?
)
