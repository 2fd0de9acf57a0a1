/*
 * Keeps Gson JSON elements by string key in a concurrent map, with one cache per access key.
 * getInstance creates a cache on the first request for a key and returns that same instance on
 * every later request, so callers sharing a key share its values.
 */
package com.ixbevo.dynamic.data

import com.google.gson.JsonElement
import java.util.concurrent.ConcurrentHashMap

internal class JsonCache {
    private val values = ConcurrentHashMap<String, JsonElement>()

    /** Every value of this cache by key; clearing it empties the cache. */
    internal val cache: MutableMap<String, JsonElement>
        get() = values

    fun putValue(key: String, value: JsonElement) {
        values[key] = value
    }

    fun getValue(key: String): JsonElement? {
        return values[key]
    }

    internal fun removeValue(key: String) {
        values.remove(key)
    }

    companion object {
        private val instances = ConcurrentHashMap<String, JsonCache>()

        fun getInstance(accessKey: String): JsonCache {
            // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent first calls with one
            // key still get a single shared instance.
            return instances.computeIfAbsent(accessKey) { JsonCache() }
        }
    }
}
