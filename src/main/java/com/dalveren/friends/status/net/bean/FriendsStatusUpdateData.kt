package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

/**
 * An unread count (statuses or interactions) and when it last changed.
 */
data class FriendsStatusUpdateData(
    @SerializedName("count") val count: Int?,
    @SerializedName("last_updated_timestamp") val lastUpdatedTimestamp: Long?
)
