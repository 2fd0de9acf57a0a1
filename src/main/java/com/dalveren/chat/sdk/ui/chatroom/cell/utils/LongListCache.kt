/*
 * Saves lists of longs as raw bytes in a BytesDataStore that is created lazily over the given
 * ChatCipher, using eight big-endian bytes per value; buildKey adds a fixed prefix to the key.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.utils

import com.dalveren.chat.sdk.ChatCipher
import com.dalveren.chat.sdk.data.datastore.BytesDataStore
import java.nio.ByteBuffer

class LongListCache(chatSdkDataStore: ChatCipher) {
    companion object {
        @JvmStatic
        fun buildKey(key: String): String {
            return "[null][EXPANDED_TRANSLATION_VIEWS]$key"
        }
    }

    private val dataStore by lazy {
        BytesDataStore(
            dataStore = chatSdkDataStore
        )
    }

    fun readLongs(key: String): ArrayList<Long> {
        dataStore.read(key)?.let {
            val buffer = ByteBuffer.wrap(it)
            val longs = arrayListOf<Long>()
            // Reads eight bytes per value until the buffer is exhausted, so a 16-byte record
            // yields two longs.
            while (buffer.hasRemaining()) {
                longs.add(buffer.long)
            }

            return longs
        }

        // A missing key yields a new empty list rather than null.
        return arrayListOf()
    }

    fun writeLongs(key: String, longs: ArrayList<Long>) {
        // The buffer is sized exactly, eight bytes per element, so it is full when array() is
        // taken.
        val buffer = ByteBuffer.allocate(8 * longs.size)
        for (long in longs) {
            buffer.putLong(long)
        }

        val bytes = buffer.array()
        dataStore.write(key = key, value = bytes)
    }

}
