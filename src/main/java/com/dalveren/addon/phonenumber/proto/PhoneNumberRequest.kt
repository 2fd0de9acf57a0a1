/*
 * Gson request body carrying the number and an optional allowLandline flag, null unless given.
 */
package com.dalveren.addon.phonenumber.proto

import com.google.gson.annotations.SerializedName

data class PhoneNumberRequest(
    @SerializedName("number") val phoneNumber: String,
    @SerializedName("allowLandline")
    val allowLandline: Boolean? = null
)
