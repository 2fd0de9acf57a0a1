/*
 * Country codes known to the library, plus UNKNOWN, which has ordinal 0.
 */
package com.ixbevo.tcp.env;

public enum CountryCode {
    UNKNOWN,
    TH,
    VN,
    MY,
    BR,
    ID
}
