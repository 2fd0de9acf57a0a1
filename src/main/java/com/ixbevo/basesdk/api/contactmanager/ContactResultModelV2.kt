/*
 * Pairs a contact number with a set of names, so a repeated name is stored once, plus raw JSON
 * data under snake_case keys.
 */
package com.ixbevo.basesdk.api.contactmanager

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

@Keep
data class ContactResultModelV2(
    @SerializedName("contact_number")
    var contactNumber: String = "",
    @SerializedName("contact_names")
    var contactNames: MutableSet<String> = mutableSetOf(),

    @SerializedName("data_value")
    var dataJson: JsonObject = JsonObject(),
)
