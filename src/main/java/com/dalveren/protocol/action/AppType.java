package com.dalveren.protocol.action;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of app a packet comes from; the numbers are those of UserAgentBuilder.AppType2, and only
 * getValue is sent.
 */
public enum AppType implements ProtoEnum {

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
    APP_TYPE_SEABANK(100002);

    private final int value;

    AppType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
