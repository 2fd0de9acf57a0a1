/*
 * Lists the app sources a gateway caller can report, each tied to a lowercase source string.
 */
package com.ixbevo.network.gateway.api

enum class AppSource(val source: String) {
    SHOPEE("shopee"),
    SHOPEE_PAY("shopeepay"),
    PARTNER("partner"),
    MITRA("mitra"),
    FOOD_DRIVER("food_driver"),
    SHOPEE_LITE("shopee_lite"),
    SHOPEE_SELLER("shopee_seller"),
    BANK("seabank"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromString(source: String): AppSource {
            // Exact, case-sensitive match against each constant's string; any string that matches
            // none yields UNKNOWN.
            return values().find { it.source == source} ?: UNKNOWN
        }

    }
}
