/*
 * Keeps one value of type T as a JSON string under a fixed key in a ChatCipher, converting with
 * Gson and the given TypeToken. save overwrites the stored string, and load parses it back.
 */
package com.dalveren.chat.sdk.data.datastore

import com.renvemex.network.app.support.CollectionHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.chat.sdk.ChatCipher

open class JsonPreference<T>(
        private val dataStore: ChatCipher,
        private val key: String,
        private val token: TypeToken<*>,
        private val gson: Gson
) {
    val defaultValue = "{}"

    fun load(): T {
        return try {
            gson.fromJson(dataStore.getString(key, defaultValue), token.type)
        } catch (e: Exception) {
            // Before falling back to "{}", a CollectionHolder wrapping that text is dispatched to
            // the ChatCipher.
            dataStore.dispatch(CollectionHolder(defaultValue))
            return gson.fromJson(defaultValue, token.type)
        }
    }

    /**
     * Stores value as JSON under this preference's key.
     */
    fun save(value: T) {
        dataStore.putString(key, gson.toJson(value))
    }
}
