/*
 * Gson payload for a buyer–driver order banner, mapped from snake_case JSON keys. It is a plain
 * class, so value equality, hashing and logging text are written by hand. All three cover the same
 * twelve properties, including the private ones. Each string property except orderId and
 * trackingNumberToCopy has an empty-string default, and the placeholder defaults to a drawable
 * resource ID.
 */
package com.dalveren.chat.sdk.stickybanner.model

import com.beeasy.toppay.R
import com.google.gson.annotations.SerializedName

/**
 * Buyer driver order banner payload.
 */
class GenericBuyerDriverOrderBanner(
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("item_image")
    private val itemImage: List<String>,
    @SerializedName("tracking_code")
    private val trackingCode: String = "",
    @SerializedName("tracking_number")
    val trackingNumberToCopy: String,
    @SerializedName("forder_id")
    private val forderId: String = "",
    @SerializedName("order_status")
    private val orderStatus: String = "",
    @SerializedName("btn_text")
    private val btnText: String = "",
    @SerializedName("btn_apprl")
    private val btnAppRl: String = "",
    @SerializedName("placeholder")
    private val defaultPlaceholder: Int = R.drawable.chat_sdk_shopee_placeholder_small,
    @SerializedName("detail_info")
    private val detailInfo: String = "",
    @SerializedName("tracking_info")
    private val trackingInfo: String = ""
) {

    /**
     * This is declared in the body, not the constructor, so any instance built through the
     * constructor always holds the empty string here.
     */
    @SerializedName("copied_dialog")
    val copiedDialog: String = ""

    /**
     * Folds the properties in a fixed order with multiplier 31, starting from orderId's hash. It
     * covers the same twelve properties that equals compares, so equal banners get equal hashes.
     * Changing one without the other breaks use in hash-based sets and maps.
     */
    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + itemImage.hashCode()
        result = 31 * result + trackingCode.hashCode()
        result = 31 * result + trackingNumberToCopy.hashCode()
        result = 31 * result + forderId.hashCode()
        result = 31 * result + detailInfo.hashCode()
        result = 31 * result + orderStatus.hashCode()
        result = 31 * result + trackingInfo.hashCode()
        result = 31 * result + btnText.hashCode()
        result = 31 * result + btnAppRl.hashCode()
        // The resource ID is an Int and is added as-is instead of through hashCode().
        result = 31 * result + defaultPlaceholder
        result = 31 * result + copiedDialog.hashCode()
        return result
    }

    /**
     * The label carries a BizChat prefix that differs from the class name. It prints every
     * property, private ones included.
     */
    override fun toString(): String {
        return "BizChatGenericBuyerDriverOrderBanner(" +
            "orderId=$orderId, " +
            "itemImage=$itemImage, " +
            "trackingCode=$trackingCode, " +
            "trackingNumberToCopy=$trackingNumberToCopy, " +
            "forderId=$forderId, " +
            "detailInfo=$detailInfo, " +
            "orderStatus=$orderStatus, " +
            "trackingInfo=$trackingInfo, " +
            "btnText=$btnText, " +
            "btnAppRL=$btnAppRl, " +
            "defaultPlaceholder=$defaultPlaceholder, " +
            "copiedDialog=$copiedDialog" +
            ")"
    }

    /**
     * The checks run in the same property order as hashCode. itemImage is compared through List
     * equality, so two lists with the same URLs in the same order match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenericBuyerDriverOrderBanner) return false
        if (orderId != other.orderId) return false
        if (itemImage != other.itemImage) return false
        if (trackingCode != other.trackingCode) return false
        if (trackingNumberToCopy != other.trackingNumberToCopy) return false
        if (forderId != other.forderId) return false
        if (detailInfo != other.detailInfo) return false
        if (orderStatus != other.orderStatus) return false
        if (trackingInfo != other.trackingInfo) return false
        if (btnText != other.btnText) return false
        if (btnAppRl != other.btnAppRl) return false
        if (defaultPlaceholder != other.defaultPlaceholder) return false
        if (copiedDialog != other.copiedDialog) return false
        return true
    }
}
