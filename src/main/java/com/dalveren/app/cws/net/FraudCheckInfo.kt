/*
 * Two non-null strings sent as the fraud check block of a payment request.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

data class FraudCheckInfo(
    @SerializedName("sz_blackbox")
    val szBlackBox: String,

    @SerializedName("shopee_df")
    val shopeeDf: String
)
