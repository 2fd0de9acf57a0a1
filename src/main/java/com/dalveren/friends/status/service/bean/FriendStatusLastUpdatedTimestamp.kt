/*
 * Holds one non-null Long timestamp, with no Gson field-name annotations.
 */
package com.dalveren.friends.status.service.bean

data class FriendStatusLastUpdatedTimestamp(
    val newTimestamp: Long
)
