/*
 * Holds a ChatCipher together with one key string and declares no members.
 */
package com.dalveren.chat.sdk.data.datastore

import com.dalveren.chat.sdk.ChatCipher

internal class DataStoreKey(private val dataStore: ChatCipher, private val key: String)
