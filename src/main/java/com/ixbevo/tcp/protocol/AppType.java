/*
 * Protobuf enum of application types numbered 0 to 29, where each constant's wire number equals
 * its ordinal. forNumber turns numbers into constants, and both the deprecated valueOf(int) and
 * the map returned by internalGetValueMap delegate to it. Reflection data comes from enum type 0
 * in BeeshopCmd's file descriptor. getValueDescriptor and valueOf(EnumValueDescriptor) look values
 * up by position, so the declaration order here must match the value order in that descriptor.
 */
package com.ixbevo.tcp.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;

public enum AppType
        implements Internal.EnumLite {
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
    APP_TYPE_SPX_AGENCY(19),
    APP_TYPE_LDN(20),
    APP_TYPE_MCN(21),
    APP_TYPE_SPX_DIRECT_DELIVERY(22),
    APP_TYPE_TWS(23),
    APP_TYPE_WMS(24),
    APP_TYPE_WMS_WFM(25),
    APP_TYPE_WMS_AGENCY(26),
    APP_TYPE_SPX_FMS(27),
    APP_TYPE_DEMO(28),
    APP_TYPE_SHOPEE_SELLER(29);

    /**
     * Compile-time copies of each constant's number, usable as case labels in a switch over
     * getNumber(). Each must equal the argument its constant passes above.
     */
    public static final int APP_TYPE_NA_VALUE = 0;
    public static final int APP_TYPE_SHOPEE_VALUE = 1;
    public static final int APP_TYPE_SHOPEEPAY_MERCHANT_VALUE = 2;
    public static final int APP_TYPE_SHOPEE_LITE_VALUE = 3;
    public static final int APP_TYPE_SHOPEEFOOD_DRIVER_VALUE = 4;
    public static final int APP_TYPE_SHOPEEPAY_USER_VALUE = 5;
    public static final int APP_TYPE_SHOPEEEXPRESS_DRIVER_VALUE = 6;
    public static final int APP_TYPE_MITRA_VALUE = 7;
    public static final int APP_TYPE_SHOPEEEXPRESS_SELLER_VALUE = 8;
    public static final int APP_TYPE_SHOPEELOGISTICS_PORTAL_VALUE = 9;
    public static final int APP_TYPE_RENREREN_VALUE = 10;
    public static final int APP_TYPE_SHOPEEFOOD_USER_VALUE = 11;
    public static final int APP_TYPE_BRAND_IP_VALUE = 12;
    public static final int APP_TYPE_SHOPEE_LITE_APP_VALUE = 13;
    public static final int APP_TYPE_OPEN_PLATFORM_VALUE = 14;
    public static final int APP_TYPE_PARTNER_VOUCHER_MANAGEMENT_VALUE = 15;
    public static final int APP_TYPE_SHOPEEFOOD_MERCHANT_VALUE = 16;
    public static final int APP_TYPE_SHOPEEFOOD_FOODY_VALUE = 17;
    public static final int APP_TYPE_SHOPEEFOOD_OCHA_VALUE = 18;
    public static final int APP_TYPE_SPX_AGENCY_VALUE = 19;
    public static final int APP_TYPE_LDN_VALUE = 20;
    public static final int APP_TYPE_MCN_VALUE = 21;
    public static final int APP_TYPE_SPX_DIRECT_DELIVERY_VALUE = 22;
    public static final int APP_TYPE_TWS_VALUE = 23;
    public static final int APP_TYPE_WMS_VALUE = 24;
    public static final int APP_TYPE_WMS_WFM_VALUE = 25;
    public static final int APP_TYPE_WMS_AGENCY_VALUE = 26;
    public static final int APP_TYPE_SPX_FMS_VALUE = 27;
    public static final int APP_TYPE_DEMO_VALUE = 28;
    public static final int APP_TYPE_SHOPEE_SELLER_VALUE = 29;
    /**
     * The wire number passed to the constructor and returned by getNumber. It is separate from
     * ordinal(), even though the two coincide for every constant here.
     */
    private final int value;
    /**
     * Lets protobuf runtime code turn numbers into constants without naming this class. It only
     * forwards to forNumber, so unknown numbers also yield null through it.
     */
    private static final Internal.EnumLiteMap<AppType> internalValueMap = new Internal.EnumLiteMap<AppType>() {

        @Override
        public AppType findValueByNumber(int n) {
            return AppType.forNumber(n);
        }
    };
    /**
     * Cached once because values() returns a fresh array copy on every call.
     * valueOf(EnumValueDescriptor) indexes into it.
     */
    private static final AppType[] VALUES = AppType.values();

    @Override
    public final int getNumber() {
        return this.value;
    }

    /**
     * Only an alias of forNumber, with the same null result for unknown numbers.
     */
    @Deprecated
    public static AppType valueOf(int value) {
        return AppType.forNumber(value);
    }

    /**
     * Maps a wire number to its constant: for example, 28 returns APP_TYPE_DEMO and 0 returns
     * APP_TYPE_NA.
     */
    public static AppType forNumber(int value) {
        switch (value) {
            case 0: {
                return APP_TYPE_NA;
            }
            case 1: {
                return APP_TYPE_SHOPEE;
            }
            case 2: {
                return APP_TYPE_SHOPEEPAY_MERCHANT;
            }
            case 3: {
                return APP_TYPE_SHOPEE_LITE;
            }
            case 4: {
                return APP_TYPE_SHOPEEFOOD_DRIVER;
            }
            case 5: {
                return APP_TYPE_SHOPEEPAY_USER;
            }
            case 6: {
                return APP_TYPE_SHOPEEEXPRESS_DRIVER;
            }
            case 7: {
                return APP_TYPE_MITRA;
            }
            case 8: {
                return APP_TYPE_SHOPEEEXPRESS_SELLER;
            }
            case 9: {
                return APP_TYPE_SHOPEELOGISTICS_PORTAL;
            }
            case 10: {
                return APP_TYPE_RENREREN;
            }
            case 11: {
                return APP_TYPE_SHOPEEFOOD_USER;
            }
            case 12: {
                return APP_TYPE_BRAND_IP;
            }
            case 13: {
                return APP_TYPE_SHOPEE_LITE_APP;
            }
            case 14: {
                return APP_TYPE_OPEN_PLATFORM;
            }
            case 15: {
                return APP_TYPE_PARTNER_VOUCHER_MANAGEMENT;
            }
            case 16: {
                return APP_TYPE_SHOPEEFOOD_MERCHANT;
            }
            case 17: {
                return APP_TYPE_SHOPEEFOOD_FOODY;
            }
            case 18: {
                return APP_TYPE_SHOPEEFOOD_OCHA;
            }
            case 19: {
                return APP_TYPE_SPX_AGENCY;
            }
            case 20: {
                return APP_TYPE_LDN;
            }
            case 21: {
                return APP_TYPE_MCN;
            }
            case 22: {
                return APP_TYPE_SPX_DIRECT_DELIVERY;
            }
            case 23: {
                return APP_TYPE_TWS;
            }
            case 24: {
                return APP_TYPE_WMS;
            }
            case 25: {
                return APP_TYPE_WMS_WFM;
            }
            case 26: {
                return APP_TYPE_WMS_AGENCY;
            }
            case 27: {
                return APP_TYPE_SPX_FMS;
            }
            case 28: {
                return APP_TYPE_DEMO;
            }
            case 29: {
                return APP_TYPE_SHOPEE_SELLER;
            }
        }
        // Any number outside 0..29, such as 30 or -1, falls through to here. Callers that read
        // numbers from a peer with a larger value set must handle null.
        return null;
    }

    public static Internal.EnumLiteMap<AppType> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Indexes the descriptor's value list by ordinal, not by number. This works only while the
     * constants are declared in the same order the descriptor lists them.
     */
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return AppType.getDescriptor().getValues().get(this.ordinal());
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return AppType.getDescriptor();
    }

    /**
     * Looked up on every call as the first enum type in BeeshopCmd's file descriptor. An enum
     * placed ahead of this one in that file would shift the index.
     */
    public static final Descriptors.EnumDescriptor getDescriptor() {
        return BeeshopCmd.getDescriptor().getEnumTypes().get(0);
    }

    public static AppType valueOf(Descriptors.EnumValueDescriptor valueDescriptor) {
        // Compares descriptors by identity, so a value descriptor from another enum type is
        // rejected instead of being mapped by its index.
        if (valueDescriptor.getType() != AppType.getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        // getIndex is the value's position in the descriptor, which lines up with VALUES only
        // under the same declaration-order rule.
        return VALUES[valueDescriptor.getIndex()];
    }

    private AppType(int n) {
        this.value = n;
    }
}
