/*
 * Implements ContactStringCodec. Text encryption and both decryptions delegate to AesCryptor, and
 * clearCache does nothing because no cache is kept.
 */
package com.dalveren.app.sdk.modules.contactModules

import android.util.Base64
import com.dalveren.app.security.AesCryptor
import com.dalveren.friendcommon.external.module.ContactStringCodec

class ContactCodecImpl : ContactStringCodec {

    override fun encryptAccount(text: String): String {
        // Decodes NO_WRAP Base64 from the input's UTF-8 bytes and reads the result as UTF-8. Input
        // that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return String(Base64.decode(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP), Charsets.UTF_8)
    }

    override fun decryptAccount(text: String): String {
        return AesCryptor.decrypt(text)
    }

    override fun clearCache() {
    }

    override fun encryptText(text: String): String {
        return AesCryptor.encrypt(text)
    }

    override fun decryptText(text: String): String {
        return AesCryptor.decrypt(text)
    }
}
