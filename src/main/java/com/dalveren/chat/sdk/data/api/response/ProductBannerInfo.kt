/*
 * Maps a product banner from JSON with Gson, binding each nullable property to its snake_case key.
 */
package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Both price and priceBeforeDiscount arrive as strings, not numbers, so any comparison or
 * arithmetic on them needs parsing first.
 */
data class ProductBannerInfo(
    @SerializedName("item_id")
    var itemId: String? = null,
    @SerializedName("full_item_image_url")
    var fullItemImageUrl: List<String>? = null,
    @SerializedName("product_name")
    var productName: String? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("price_before_discount")
    var priceBeforeDiscount: String? = null,
    @SerializedName("button_action_text")
    var buttonActionText: String? = null,
    @SerializedName("button_action_apprl")
    var buttonActionApprl: String? = null
)
