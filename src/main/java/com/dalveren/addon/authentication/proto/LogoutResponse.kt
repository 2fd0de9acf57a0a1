/*
 * Logout reply with a non-null message serialized as "errorMessage". The one-argument constructor
 * sets error to 1.
 */
package com.dalveren.addon.authentication.proto

import com.google.gson.annotations.SerializedName

data class LogoutResponse(
    @SerializedName("error")
    private val error: Int = 1,
    @SerializedName("errorMessage")
    private val message: String
) {
    constructor(message: String) : this(1, message)
}
