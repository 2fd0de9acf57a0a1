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
}
