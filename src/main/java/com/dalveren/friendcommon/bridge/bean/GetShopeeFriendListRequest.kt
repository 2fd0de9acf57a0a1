/*
 * Nullable status codes, user ids and limit for querying a friend list.
 */
package com.dalveren.friendcommon.bridge.bean

import androidx.annotation.Keep

@Keep
data class GetShopeeFriendListRequest(
    val status: List<Int>?,
    val userIds: List<Long>?,
    val limit: Int?
)
