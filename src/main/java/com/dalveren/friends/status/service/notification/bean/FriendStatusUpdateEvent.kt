package com.dalveren.friends.status.service.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One friend status event pushed in a friends_event_push notification, e.g. "new_status".
 */
@Keep
data class FriendStatusUpdateEvent(
    @SerializedName("event_name") val evenName: String
)
