/*
 * Appends six space-separated tokens to the caller's user agent, reading the app source, endpoint,
 * client version and RN bundle version from GatewayManager's global config on every call. The app
 * source picks both the app name after "Android" and the numeric app_type taken from the nested
 * AppType2 enum. Nothing is cached, so config changes show up in the next built string.
 */
package com.ixbevo.network.gateway.util

import com.ixbevo.network.gateway.api.AppSource
import com.ixbevo.network.gateway.api.GatewayManager

/**
 * User Agent 拼接
 */
object UserAgentBuilder {

    /**
     * A null ua counts as empty. Each token is appended after a space and the result is trimmed,
     * so with a null ua only the leading space disappears.
     */
    fun buildUserAgent(ua: String?): String {
        val builder = StringBuilder(ua ?: "");
        val subUARequire = Array<String>(6) { "" }
        subUARequire[0] = "Android "
        val subUAAppName: String = when (
            GatewayManager.instance.globalConfig.appSource
        ) {
            AppSource.SHOPEE -> "Shopee Beeshop"
            AppSource.SHOPEE_PAY -> "ShopeePay"
            AppSource.MITRA -> "Mitra"
            AppSource.FOOD_DRIVER -> "FoodDriver"
            AppSource.SHOPEE_LITE -> "ShopeeLite"
            AppSource.SHOPEE_SELLER -> "Seller"
            AppSource.BANK -> "SeaBank"
            AppSource.PARTNER -> "Partner"
            else -> ""
        }
        // An unmapped app source leaves this entry as "Android " with its trailing space, which
        // then sits next to the separator space in the result.
        subUARequire[0] = subUARequire[0] + subUAAppName
        subUARequire[1] = "locale=" + GatewayManager.instance.globalConfig.endpoint.value
        subUARequire[2] = "appver=" + GatewayManager.instance.globalConfig.clientVersion
        subUARequire[3] = "RNBV=" + GatewayManager.instance.globalConfig.rnBundleVersion.value
        // The language token repeats the endpoint value that is also used for locale.
        subUARequire[4] = "language=" + GatewayManager.instance.globalConfig.endpoint.value

        // PARTNER has an app name above but no case here, so it falls to APP_TYPE_NA and produces
        // app_type=0.
        subUARequire[5] = "app_type=" + when (
            GatewayManager.instance.globalConfig.appSource
        ) {
            AppSource.SHOPEE -> AppType2.APP_TYPE_SHOPEE.value
            AppSource.SHOPEE_PAY -> AppType2.APP_TYPE_SHOPEEPAY_USER.value
            AppSource.MITRA -> AppType2.APP_TYPE_MITRA.value
            AppSource.FOOD_DRIVER -> AppType2.APP_TYPE_SHOPEEFOOD_DRIVER.value
            AppSource.SHOPEE_LITE -> AppType2.APP_TYPE_SHOPEE_LITE.value
            AppSource.SHOPEE_SELLER -> AppType2.APP_TYPE_SHOPEE_SELLER.value
            AppSource.BANK -> AppType2.APP_TYPE_SEABANK.value
            else -> AppType2.APP_TYPE_NA.value
        }

        for (str in subUARequire) {
            builder.append(" $str")
        }
        return builder.toString().trim()
    }

    /**
     * Numeric app type codes. Only the value is written to the user agent, and several entries are
     * not mapped from any AppSource here.
     */
    enum class AppType2 constructor(val value: Int) {
        APP_TYPE_NA(0),
        APP_TYPE_SHOPEE(1),
        APP_TYPE_SHOPEEPAY_MERCHANT(2),
        APP_TYPE_SHOPEE_LITE(3),
        APP_TYPE_SHOPEEFOOD_DRIVER(4),
        APP_TYPE_SHOPEEPAY_USER(5),
        APP_TYPE_SHOPEEEXPRESS_DRIVER(6),
        APP_TYPE_MITRA(7),
        APP_TYPE_SHOPEEEXPRESS_SELLER(8),
        APP_TYPE_SHOPEELOGISTICS_PORTAL(9),
        APP_TYPE_RENREREN(10),
        APP_TYPE_SHOPEEFOOD_USER(11),
        APP_TYPE_BRAND_IP(12),
        APP_TYPE_SHOPEE_LITE_APP(13),
        APP_TYPE_OPEN_PLATFORM(14),
        APP_TYPE_PARTNER_VOUCHER_MANAGEMENT(15),
        APP_TYPE_SHOPEEFOOD_MERCHANT(16),
        APP_TYPE_SHOPEEFOOD_FOODY(17),
        APP_TYPE_SHOPEEFOOD_OCHA(18),
        APP_TYPE_SHOPEE_SELLER(29),
        APP_TYPE_SEABANK(100002)
    }
}
