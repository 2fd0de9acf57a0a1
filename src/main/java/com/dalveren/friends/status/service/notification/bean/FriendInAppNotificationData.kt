package com.dalveren.friends.status.service.notification.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * An in-app push: its notice code, the task it is for and the task's own data as a JSON string.
 */
@Keep
data class FriendInAppNotificationData(
    @SerializedName("noticode") val noticode: Int,
    @SerializedName("task_name") val taskName: String?,
    @SerializedName("custom_data") val customData: String?
)
