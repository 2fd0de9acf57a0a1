/*
 * Shared string map that holds at most 200 entries, each expiring 5 seconds after creation unless
 * a per-entry expiration is set.
 */
package com.dalveren.shopeenetwork.okhttp

import net.jodah.expiringmap.ExpirationPolicy
import net.jodah.expiringmap.ExpiringMap
import java.util.concurrent.TimeUnit

object CallCache {
    val cache: ExpiringMap<String, String> = ExpiringMap.builder()
        .maxSize(200)
        .expiration(5L, TimeUnit.SECONDS)
        .expirationPolicy(ExpirationPolicy.CREATED)
        .variableExpiration()
        .build()
}
