/*
 * Gson model for phone_number and region_code; both fields are private, nullable and null by
 * default.
 */
package com.dalveren.addon.phonenumber.proto

import com.google.gson.annotations.SerializedName

data class PhoneNumberResponse(
    @SerializedName("phone_number")
    private val phoneNumber: String? = null,
    @SerializedName("region_code")
    private val regionCode: String? = null,
)
