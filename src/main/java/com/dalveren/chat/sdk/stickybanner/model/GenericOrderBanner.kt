/*
 * Gson payload for an order-info banner plus its display config. As a data class, its equals,
 * hashCode and copy come from all nine constructor properties, private ones included. Only
 * toString is overridden. config has no @SerializedName, so its JSON key follows the Gson field
 * naming in use.
 */
package com.dalveren.chat.sdk.stickybanner.model

import com.google.gson.annotations.SerializedName

/**
 * Order Info Banner
 */
data class GenericOrderBanner(
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("order_status")
    private val orderStatus: String,
    @SerializedName("item_count")
    private val itemCount: Int,
    @SerializedName("full_item_image_url")
    private val fullItemImageUrl: List<String>,
    @SerializedName("buyer_pay_amount")
    private val buyerPayAmount: String,
    @SerializedName("button_action_text")
    private val buttonActionText: String,
    @SerializedName("button_action_apprl")
    private val buttonActionApprl: String,
    @SerializedName("order_sn")
    private val orderSn: String,
    val config: OrderBannerConfig
) {
    /**
     * Uses a BizChat-prefixed label in place of the generated one and lists every property,
     * including config.
     */
    override fun toString(): String {
        return "BizChatGenericOrderBanner(" +
            "orderId=$orderId, " +
            "orderStatus=$orderStatus, " +
            "itemCount=$itemCount, " +
            "fullItemImageUrl=$fullItemImageUrl, " +
            "buyerPayAmount=$buyerPayAmount, " +
            "buttonActionText=$buttonActionText, " +
            "buttonActionApprl=$buttonActionApprl, " +
            "orderSn=$orderSn, " +
            "config=$config" +
            ")"
    }
}
