/*
 * Gson container for the three kinds of banner lists and the selected ID. Every property is a
 * nullable var that defaults to null, so a missing key leaves null instead of an empty list.
 * Buyer–driver banners are read from the spx_logistics_order_banners key.
 */
package com.dalveren.chat.sdk.stickybanner.model

import com.google.gson.annotations.SerializedName

/**
 * Genericized banner list
 */
data class StickyBannerList(
    @SerializedName("spx_logistics_order_banners")
    var genericBuyerDriverBanners: List<GenericBuyerDriverOrderBanner>? = null,
    @SerializedName("generic_order_banners")
    var genericOrderBanners: List<GenericOrderBanner>? = null,
    @SerializedName("generic_product_banners")
    var genericProductBanners: List<GenericProductBanner>? = null,
    @SerializedName("selected_id")
    var selectedId: String? = null
) {
    /**
     * Because the properties are mutable and feed the generated hashCode, changing one after
     * insertion into a hash-based collection loses the entry.
     */
    override fun toString(): String {
        return "BizChatBannerList(" +
            "genericBuyerDriverBanners=$genericBuyerDriverBanners, " +
            "genericOrderBanners=$genericOrderBanners, " +
            "genericProductBanners=$genericProductBanners, " +
            "selectedId=$selectedId" +
            ")"
    }
}
