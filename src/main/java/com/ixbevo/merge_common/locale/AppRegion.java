/*
 * Five region codes, each storing a string equal to its constant name; @Keep stops shrinkers
 * renaming it.
 */
package com.ixbevo.merge_common.locale;

import androidx.annotation.Keep;

@Keep
public enum AppRegion {
    TH("TH"),
    VN("VN"),
    ID("ID"),
    MY("MY"),
    BR("BR");

    private final String region;

    AppRegion(String region) {
        this.region = region;
    }

    public String getValue() {
        return region;
    }
}
