/*
 * Response to adding a reminder, holding its non-null id as a JsonModel.
 */
package com.dalveren.web.sdk.bridge.protocol.reminder

import com.dalveren.navigator.JsonModel

data class AddReminderResponse(
    val reminderId: String
) : JsonModel()
