/*
 * Gson model holding a picked contact's name and phone, either of which may be null.
 */
package com.dalveren.addon.contactpicker.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class PickContactData(
        @SerializedName("name") private val name: String?,
        @SerializedName("phone") private val phone: String?,
) : JsonModel()
