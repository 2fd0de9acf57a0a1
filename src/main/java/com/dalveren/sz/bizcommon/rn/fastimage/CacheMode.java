/*
 * Enumerates the three cache modes by name, with no behavior attached here.
 */
package com.dalveren.sz.bizcommon.rn.fastimage;

public enum CacheMode {
    IMMUTABLE,
    WEB,
    CACHE_ONLY
}
