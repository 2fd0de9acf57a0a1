/*
 * Stage codes for bundle loading, each constant holding a fixed number from 0 to 99 that getValue
 * returns.
 */
package com.ixtefen.reactpush.track;

public enum BundleStage {
    START(0),
    UNPACK_PREPACKAGE(10),
    DOWNLOAD_BUNDLE(20),
    UNZIP_BUNDLE(30),
    LOAD_BUNDLE(40),
    END(99);

    private final int value;

    BundleStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
