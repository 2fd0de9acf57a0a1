/*
 * Nullable reminder request fields, with the Android message and redirect flattened.
 */
package com.dalveren.web.sdk.bridge.protocol.reminder

data class AddReminderRequest(
    val title: String?,
    val startDate: Int?,
    val endDate: Int?,
    val reminderOffset: Int?,
    val android: ReminderAndroidData?
) {
    /**
     * Both getters fall back to an empty string when android or its field is null.
     */
    val message: String
        get() = android?.message ?: ""

    val redirect: String
        get() = android?.redirect ?: ""
}
