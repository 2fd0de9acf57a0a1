/*
 * Gson model of merchant details: location, acquirer name, merchant PAN string and an integer
 * scope, each empty or zero when its key is absent.
 */
package com.dalveren.app.csb.network

import com.google.gson.annotations.SerializedName

data class CsBMerchantInfo(
    @SerializedName("merchant_location")
    val merchantLocation: String = "",
    @SerializedName("acquirer_name")
    val acquirerName: String = "",
    @SerializedName("merchant_pan")
    val merchantPan: String = "",
    @SerializedName("merchant_scope")
    val merchantScope: Int = 0
)
