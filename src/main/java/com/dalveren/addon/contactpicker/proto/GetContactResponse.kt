/*
 * Gson model that wraps a list of ContactItem under the JSON key "contacts".
 */
package com.dalveren.addon.contactpicker.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class GetContactResponse(
        @SerializedName("contacts") private val contacts: List<ContactItem>,
) : JsonModel()
