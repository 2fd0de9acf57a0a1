/*
 * Names the kinds of client a request can come from and maps a source string onto one of them,
 * matching the name without regard to case.
 */
package com.ixbevo.network.gateway.constant;

import java.util.Locale;

public enum ClientSource {
    GATEWAY_INTERNAL,
    SHOPEEPAY_APP,
    US_SHOPEEPAY_SDK,
    PS_SHOPEE_PAY_SDK,
    RN,
    WEB_BRIDGE;

    /**
     * Lowercases with Locale.ROOT so that device locale rules never change the match. A null
     * source throws NullPointerException.
     */
    public static ClientSource fromString(String source) {
        switch (source.toLowerCase(Locale.ROOT)) {
            case "us_shopeepay_sdk":
                return US_SHOPEEPAY_SDK;
            case "ps_shopee_pay_sdk":
                return PS_SHOPEE_PAY_SDK;
            case "rn":
                return RN;
            case "web_bridge":
                return WEB_BRIDGE;
            case "shopeepay_app":
                return SHOPEEPAY_APP;
        }

        // Unknown names fall back to this default. So does "gateway_internal", because no case
        // lists it.
        return SHOPEEPAY_APP;
    }
}
