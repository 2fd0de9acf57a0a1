/*
 * Gson model for one contact entry. The SerializedName keys fix the JSON field names, so renaming
 * a property keeps the wire format. userId is the only field allowed to be null.
 */
package com.dalveren.addon.contactpicker.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class ContactItem(
        @SerializedName("contactId") private val contactId: String,
        @SerializedName("name") private val name: String,
        @SerializedName("account") private val account: String,
        @SerializedName("type") private val type: Int,
        @SerializedName("userStatus") private val userStatus: Int,
        @SerializedName("userId") private val userId: String?,
) : JsonModel()
