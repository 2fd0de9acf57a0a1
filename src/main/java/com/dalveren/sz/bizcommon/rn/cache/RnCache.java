/*
 * Holds one static list shared by all callers, empty until something fills it.
 */
package com.dalveren.sz.bizcommon.rn.cache;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class RnCache {
    public static @NotNull
    final ArrayList cache = new ArrayList();

    public RnCache() {
    }
}
