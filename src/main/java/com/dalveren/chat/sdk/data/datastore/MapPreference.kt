/*
 * A JSON preference holding a whole map and giving single-key access. Every get and put loads and
 * decodes the full stored map, and put saves it back whole.
 */
package com.dalveren.chat.sdk.data.datastore

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.chat.sdk.ChatCipher

class MapPreference<K, V>(
        dataStore: ChatCipher,
        key: String,
        typeToken: TypeToken<*>,
        gson: Gson
) : JsonPreference<Map<K, V>>(dataStore, key, typeToken, gson) {
    operator fun get(key: K): V? = load()?.get(key)

    /**
     * Adds or replaces one entry and stores the whole map again.
     */
    fun put(key: K, value: V) {
        // A null load starts from an empty map, and the HashMap copy is what gets saved.
        val map = HashMap(load() ?: emptyMap())
        map[key] = value
        save(map)
    }
}
