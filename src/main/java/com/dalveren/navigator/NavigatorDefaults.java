package com.dalveren.navigator;

/**
 * Fallbacks the navigator uses when a result intent carries no payload.
 */
public final class NavigatorDefaults {

    /** An empty JSON object, parsed in place of a missing PUSH_DATA_KEY extra. */
    public static final String emptyJson = "{}";

    private NavigatorDefaults() {
    }
}
