/*
 * Error reply whose message is serialized as "errorMessage". The one-argument constructor fixes
 * error at 1.
 */
package com.dalveren.addon.authentication.proto

import com.google.gson.annotations.SerializedName

data class ContinueAuthResponse (
    @SerializedName("error")
    private val error: Int = 1,
    @SerializedName("errorMessage")
    private val message: String?
) {
    constructor(message: String?) : this(1, message)
}
