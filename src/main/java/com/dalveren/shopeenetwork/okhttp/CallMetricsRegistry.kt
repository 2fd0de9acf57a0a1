package com.dalveren.shopeenetwork.okhttp

import com.dalveren.shopeenetwork.okhttp.dnsmode.ConcurrentLruCache
import okhttp3.Call
import org.json.JSONObject

object CallMetricsRegistry {
    val metricsCache = ConcurrentLruCache<Int, JSONObject>()

    fun putMetrics(
        call: Call,
        metricsJson: JSONObject
    ) {
        // Keyed by identity hash, so distinct calls can collide and overwrite each other.
        metricsCache.put(System.identityHashCode(call), metricsJson)
    }

    /**
     * The metrics stored for the call, by the same identity-hash key; null when none are stored.
     */
    fun read(call: Call): JSONObject? = metricsCache.get(System.identityHashCode(call))
}
