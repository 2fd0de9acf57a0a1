/*
 * Describes which screens fall into which restriction group, as a Gson-mapped holder with a
 * built-in default. Three named lists and one integer-keyed map each hold page identifier strings.
 * Every field is nullable and defaults to null, so a JSON payload that leaves out a key yields
 * null for that field rather than an empty collection. Callers must therefore handle null for each
 * field.
 */
package com.dalveren.inappbannernotification.restrition.page

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PageRestrictionData(
    @SerializedName("blacklist_pages")
    val blackList: List<String>? = null,
    @SerializedName("decision_pages")
    val decisionList: List<String>? = null,
    @SerializedName("consideration_pages")
    val considerationList: List<String>? = null,
    @SerializedName("pages_map")
    val pagesMap: Map<Int, List<String>>? = null
) {
    companion object {
        /**
         * Arguments are positional in constructor order: blacklist, decision list, consideration
         * list, then the map. One identifier can appear in several places. The blacklist entry is
         * also under key 22, and keys 8 and 9 hold the same identifier. A lookup by page may
         * therefore match more than one group or key.
         */
        val DEFAULT = PageRestrictionData(
            arrayListOf("EnableBiometricActivity_"),
            arrayListOf(
                "shopee/@shopee-rn/cart/CART_PAGE",
                "shopee/@shopee-rn/cart/OPC_HOME",
                "shopee/@shopee-rn/checkout/OPC_HOME"
            ),
            arrayListOf("shopee/@shopee-rn/shop/SHOP_PAGE", "@shopee-rn/product-page/PRODUCT_PAGE")
            ,mapOf(
                1 to listOf("Homepage"),
                2 to listOf("shopee/@shopee-rn/microsite/CAMPAIGN_MICRO_SITE"),
                3 to listOf("shopee/@shopee-rn/mall/MALL_PAGE_LANDING"),
                4 to listOf("shopee/@shopee-rn/mart/MART"),
                5 to listOf("shopee/@shopee-rn/me/ME_PAGE", "dre/mePage/ME_PAGE"),
                6 to listOf("NotiTab", "ActionBoxActivity_"),
                7 to listOf("ChatActivity_", "ChatAllScreen"),
                8 to listOf("shopee/@shopee-rn/lucky-video/BGB_VIDEO_PAGE_MERGE_TAB"),
                9 to listOf("shopee/@shopee-rn/lucky-video/BGB_VIDEO_PAGE_MERGE_TAB"),
                10 to listOf("https://games.example"),
                11 to listOf("shopee/@shopee-rn/coins/COINS_HOME"),
                12 to listOf("shopee/@shopee-rn/voucher-pages/VOUCHER_WALLET_HOME_PAGE"),
                13 to listOf("shopee/@shopee-rn/rating/PRODUCT_RATING"),
                14 to listOf("shopee/@shopee-rn/order-processing/ORDER_LIST_BUYER"),
                15 to listOf("shopee/@shopee-rn/order-payment/ORDER_SUCCESSFUL_PAGE"),
                16 to listOf("shopee/@shopee-rn/order-processing/ORDER_DETAIL"),
                17 to listOf(
                    "dre/searchModule/SEARCH_RESULT",
                    "dre/searchModule/PRE_SEARCH",
                    "shopee/@shopee-rn/search-result/SEARCH_RESULT",
                    "shopee/@shopee-rn/search-result/SEARCH_RESULT__shop",
                    "shopee/@shopee-rn/search/PRE_SEARCH"
                ),
                18 to listOf("shopee/@shopee-rn/shop/SHOP_PAGE"),
                19 to listOf("shopee/@shopee-rn/product-page/PRODUCT_PAGE"),
                20 to listOf("shopee/@shopee-rn/cart/CART_PAGE"),
                21 to listOf("shopee/@shopee-rn/cart/OPC_HOME", "shopee/@shopee-rn/checkout/OPC_HOME"),
                22 to listOf("EnableBiometricActivity_")
            )
        )
    }
}
