/*
 * Parsed getFBFriends parameters; both fields are optional and default to null.
 */
package com.dalveren.friends.bridge.bean

data class GetFBContactListRequest(
    val userIds: List<Long>? = null,
    val limit: Int? = null,
)
