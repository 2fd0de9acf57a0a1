/*
 * Confirmation page payload read by Gson: string-keyed maps of promo, display and checkout info, a
 * selected payment channel, and optional title, subtitle and image URL; the
 * selected_payment_channel key fills selectPaymentChannel.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

data class ConfirmationPageInfo(
    @SerializedName("promo_info_map")
    var promoInfoMap: Map<String, PromoInfo>?,
    @SerializedName("selected_payment_channel")
    var selectPaymentChannel: SelectPaymentChannel?,
    @SerializedName("display_info_map")
    var displayInfoMap: Map<String, DisplayInfoMap>?,
    @SerializedName("checkout_info_map")
    var checkoutInfoMap: Map<String, CheckoutInfo>? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("subtitle")
    var subtitle: String? = null,
    @SerializedName("image_url")
    var imageUrl: String? = null
)
