/*
 * Gson maps the JSON keys errorCode, response, cardNo and balance onto these properties.
 */
package com.dalveren.addon.bcaflazz.proto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class.
 */
@Keep
data class NativeBalanceResponse(
    @SerializedName("errorCode")
    var errorCode: Int,

    @SerializedName("response")
    var response: String,

    @SerializedName("cardNo")
    var cardNo: String,

    @SerializedName("balance")
    var balance: Long
)
