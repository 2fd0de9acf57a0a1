package com.dalveren.friendcommon.external.module

/**
 * Encrypts the contact accounts and texts the friend SDK stores; given by the app.
 */
interface ContactStringCodec {
    fun encryptAccount(text: String): String
    fun decryptAccount(text: String): String
    fun clearCache()
    fun encryptText(text: String): String
    fun decryptText(text: String): String
}
