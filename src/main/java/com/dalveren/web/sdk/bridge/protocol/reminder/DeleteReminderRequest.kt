/*
 * Names the reminder to delete by id; the id may be null.
 */
package com.dalveren.web.sdk.bridge.protocol.reminder

data class DeleteReminderRequest(
    val reminderId: String?
)
