/*
 * Gson payload for a product-info banner keyed by itemId. equals is generated from the seven
 * constructor properties, while hashCode and toString are overridden by hand.
 */
package com.dalveren.chat.sdk.stickybanner.model

import com.google.gson.annotations.SerializedName

/**
 * Product Info Banner
 */
data class GenericProductBanner(
    @SerializedName("item_id")
    val itemId: String,
    @SerializedName("product_name")
    private val productName: String,
    @SerializedName("price")
    private val price: String,
    @SerializedName("price_before_discount")
    private val priceBeforeDiscount: String,
    @SerializedName("button_action_text")
    private val buttonActionText: String,
    @SerializedName("button_action_apprl")
    private val buttonActionApprl: String,
    @SerializedName("full_item_image_url")
    private val fullItemImageUrl: List<String>
) {
    /**
     * Covers the same seven properties as the generated equals, so the equals–hashCode contract
     * holds. fullItemImageUrl is folded second, which only changes the resulting number. Any
     * property added to the constructor must be added here too, or equal objects could hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + fullItemImageUrl.hashCode()
        result = 31 * result + productName.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + priceBeforeDiscount.hashCode()
        result = 31 * result + buttonActionText.hashCode()
        result = 31 * result + buttonActionApprl.hashCode()
        return result
    }

    /**
     * Prints the properties in the same order as hashCode, under a BizChat-prefixed label.
     */
    override fun toString(): String {
        return "BizChatGenericProductBanner(" +
            "itemId=$itemId, " +
            "fullItemImageUrl=$fullItemImageUrl, " +
            "productName=$productName, " +
            "price=$price, " +
            "priceBeforeDiscount=$priceBeforeDiscount, " +
            "buttonActionText=$buttonActionText, " +
            "buttonActionApprl=$buttonActionApprl" +
            ")"
    }
}
