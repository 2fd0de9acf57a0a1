package com.dalveren.addon.contactpicker.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * A request for the synced contacts: contactType is the account type asked for (0 any), filter
 * the registration status (1 unregistered, 2 registered, anything else both).
 */
data class GetContactRequest2(
        @SerializedName("type") val contactType: Int,
        @SerializedName("userStatus") val filter: Int,
) : JsonModel()
