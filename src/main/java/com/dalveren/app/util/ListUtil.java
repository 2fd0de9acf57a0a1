package com.dalveren.app.util;

import java.util.Collection;

/**
 * Small list checks.
 */
public final class ListUtil {

    private ListUtil() {
    }

    /** True for a null list and for one with no elements. */
    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
