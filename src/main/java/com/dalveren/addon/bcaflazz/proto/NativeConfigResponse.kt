/*
 * Same shape as the balance reply, but it carries one config string in place of card number and
 * balance.
 */
package com.dalveren.addon.bcaflazz.proto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NativeConfigResponse(
    @SerializedName("errorCode")
    var errorCode: Int,

    @SerializedName("response")
    var response: String,

    @SerializedName("config")
    var config: String
)
