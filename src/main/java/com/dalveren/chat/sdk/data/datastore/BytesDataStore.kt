package com.dalveren.chat.sdk.data.datastore

import com.dalveren.chat.sdk.ChatCipher

internal class BytesDataStore(private val dataStore: ChatCipher) {
    val defaultValue = EMPTY_BYTES

    companion object {
        val EMPTY_BYTES = ByteArray(0)
    }
}
