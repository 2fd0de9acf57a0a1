/*
 * Gson-mapped reply holding only the error code and response text, which the other reply classes
 * also carry.
 */
package com.dalveren.addon.bcaflazz.proto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NativeResponse(
    @SerializedName("errorCode")
    var errorCode: Int,

    @SerializedName("response")
    var response: String
)
