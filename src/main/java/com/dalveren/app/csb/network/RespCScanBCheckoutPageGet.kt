/*
 * Response of the checkout page request: Gson fills mediumIndex and keeps checkout_info as a raw
 * JsonElement, and a parsed CsBCheckoutInfo is attached later through withCheckoutInfo.
 */
package com.dalveren.app.csb.network

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * checkoutInfo is a JVM transient field, so Gson neither reads nor writes it and it stays null
 * until withCheckoutInfo copies it in.
 */
data class RespCScanBCheckoutPageGet(
    @SerializedName("medium_index")
    val mediumIndex: String = "",
    @SerializedName("checkout_info")
    val rawCheckoutInfo: JsonElement? = null,
    @Transient
    val checkoutInfo: CsBCheckoutInfo? = null
) {
    companion object {
        /**
         * The same response with its parsed checkout info set.
         */
        @JvmStatic
        fun withCheckoutInfo(response: RespCScanBCheckoutPageGet, checkoutInfo: CsBCheckoutInfo?): RespCScanBCheckoutPageGet =
            response.copy(checkoutInfo = checkoutInfo)
    }
}
