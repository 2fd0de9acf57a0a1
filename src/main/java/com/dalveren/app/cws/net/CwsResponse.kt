package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

/**
 * checkoutInfo may be null; confirmationPageInfo is declared non-null.
 */
data class CwsResponse(
    @SerializedName("checkout_info")
    var checkoutInfo: CheckoutInfo?,

    @SerializedName("confirmation_page_info")
    var confirmationPageInfo: ConfirmationPageInfo
) {
    /** The page type that the page's tracking events carry. */
    @JvmField
    @SerializedName("page_type")
    var pageType: String? = null
}
