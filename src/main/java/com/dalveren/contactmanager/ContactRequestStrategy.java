/*
 * Request strategies for contacts, each tied to a fixed integer code from 0 to 3 that getCode
 * returns.
 */
package com.dalveren.contactmanager;

public enum ContactRequestStrategy {
    USE_CACHE_OR_SERVER_DATA(0),
    USE_CACHE_OR_NATIVE_DATA(1),
    USE_CACHE_DATA_ONLY(2),
    FORCE_SERVER_DATA(3);

    /**
     * The code is stored explicitly, so a constant keeps its code even if the constants are
     * reordered, unlike ordinal().
     */
    private final int code;

    ContactRequestStrategy(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
