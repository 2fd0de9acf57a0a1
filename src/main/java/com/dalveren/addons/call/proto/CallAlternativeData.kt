/*
 * Gson model of a call's fallback contacts: a phone number and a WhatsApp number, both optional.
 */
package com.dalveren.addons.call.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class CallAlternativeData(
    @SerializedName("phoneCallNumber") var phoneCallNumber: String? = null,
    @SerializedName("whatsAppNumber") var whatsAppNumber: String? = null,
) : JsonModel()
