package com.dalveren.app.domain.data;

/**
 * Reads optional ids: a missing (null) id becomes -1.
 */
public final class DataParseUtils {

    private DataParseUtils() {
    }

    public static long toLongOrMinusOne(Long value) {
        return value != null ? value : -1L;
    }

    public static int toIntOrMinusOne(Integer value) {
        return value != null ? value : -1;
    }
}
