/*
 * Pairs a JSON map preference with a cached map that starts as null.
 */
package com.dalveren.chat.sdk.data.datastore

internal class MapCache<K, V>(private val dataStore: JsonPreference<Map<K, V>>) {
    private var cache : Map<K, V>? = null
}
