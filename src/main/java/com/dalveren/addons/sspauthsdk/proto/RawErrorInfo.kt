/*
 * Gson model holding a raw error code and its message, both kept private.
 */
package com.dalveren.addons.sspauthsdk.proto

import com.google.gson.annotations.SerializedName

internal data class RawErrorInfo(
    @SerializedName("rawError") private val rawError: Int,
    @SerializedName("rawErrorMessage") private val rawErrorMessage: String
)
