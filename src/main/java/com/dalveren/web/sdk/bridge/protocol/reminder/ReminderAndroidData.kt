package com.dalveren.web.sdk.bridge.protocol.reminder

/**
 * android data type
 */
data class ReminderAndroidData(
    val message: String?,
    val redirect: String?
)
