/*
 * Gson model of a convenience fee: an indicator string, a fixed fee and a percentage, defaulting
 * to empty or zero.
 */
package com.dalveren.app.csb.network

import com.google.gson.annotations.SerializedName

data class CsBConvenienceFee(
    @SerializedName("indicator")
    val indicator: String = "",
    @SerializedName("fixed_fee")
    val fixedFee: Long = 0,
    @SerializedName("percentage")
    val percentage: Int = 0
)
