/*
 * ChatCipher that stores nothing: writes and dispatch are ignored, getBytes finds nothing, and
 * getString returns the default passed in.
 */
package com.dalveren.chat.sdk

import com.renvemex.network.app.support.CollectionHolder

internal object NoOpDataStore : ChatCipher {

    override fun getLong(key: String) {
        //no-op
    }

    override fun getString(key: String, defaultVale: String): String = defaultVale

    override fun putString(key: String, value: String) {
        //no-op
    }

    override fun getBytes(key: String): ByteArray? = null

    override fun putBytes(key: String, value: ByteArray) {
        //no-op
    }

    /**
     * Returns the same array it was given, unchanged.
     */
    override fun encrypt(key: String, defaultVale: ByteArray): ByteArray = defaultVale

    override fun dispatch(value: CollectionHolder) {
        //no-op
    }
}
