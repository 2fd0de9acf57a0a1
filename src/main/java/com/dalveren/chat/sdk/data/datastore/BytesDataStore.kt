/*
 * Wraps a ChatCipher to read and write raw byte arrays under string keys, with an empty array as
 * defaultValue.
 */
package com.dalveren.chat.sdk.data.datastore

import com.dalveren.chat.sdk.ChatCipher

internal class BytesDataStore(private val dataStore: ChatCipher) {
    val defaultValue = EMPTY_BYTES

    /**
     * Returns whatever getBytes gives for the key; defaultValue is not applied here.
     */
    fun read(key: String): ByteArray? = dataStore.getBytes(key)

    fun write(key: String, value: ByteArray) {
        dataStore.putBytes(key, value)
    }

    companion object {
        val EMPTY_BYTES = ByteArray(0)
    }
}
