/*
 * Encrypts and decrypts strings with AES-GCM under a key that is derived once, on first use, from
 * the application's Luna seed. encrypt puts a fresh random 12-byte IV in front of the ciphertext
 * and tag, then Base64-encodes the whole buffer without line wraps. decrypt reverses that layout.
 * When the buffer is too short for that layout or fails the tag check, decrypt instead decrypts
 * the whole buffer with a fixed IV. encryptAny routes any value through its toString, and
 * encodeBase64 only encodes its input, with no encryption.
 */
package com.dalveren.app.security

import com.lib.luna.LunaConfig
import com.lib.luna.LunaHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.sz.picuploadsdk.Logger2
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCryptor {
    // The AES key is the SHA-256 digest of the Luna-derived key string.
    private val aesKeyLazy = lazy {
        val application = ShopeeApplication.getInstance()
        val signature = LunaHelper.deriveLunaKey(LunaConfig.getInstance(application).seed)
        Logger2.error("SecurityProvider", "init with key")
        val sha256 = MessageDigest.getInstance("SHA-256")
        val bytes = signature.toByteArray(Charsets.UTF_8)
        sha256.update(bytes, 0, bytes.size)
        val digest = sha256.digest()
        SecretKeySpec(digest, "AES")
    }

    /**
     * Stored layout is 12 IV bytes, then the ciphertext, then a 16-byte (128-bit) tag, so the
     * shortest value in this layout is 28 bytes.
     */
    private const val GCM_IV_LENGTH = 12
    private const val GCM_TAG_BITS = 128
    private val secureRandom = SecureRandom()

    @JvmStatic
    fun encrypt(plaintext: String): String {
        val aesKey = aesKeyLazy.value
        val iv = ByteArray(GCM_IV_LENGTH)
        // A new random IV is drawn on every call, because GCM must never reuse an IV under the
        // same key.
        secureRandom.nextBytes(iv)
        val aesCipher = Cipher.getInstance("AES/GCM/NoPadding")
        aesCipher.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(GCM_TAG_BITS, iv))
        val bytes = plaintext.toByteArray(Charsets.UTF_8)
        val encrypted = aesCipher.doFinal(bytes)
        // For example, a 5-byte UTF-8 plaintext yields 12 + 5 + 16 = 33 bytes before Base64
        // encoding.
        return android.util.Base64.encodeToString(iv + encrypted, android.util.Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(ciphertext: String): String {
        val encodedBytes = android.util.Base64.decode(ciphertext, android.util.Base64.NO_WRAP)
        val aesKey = aesKeyLazy.value
        // Buffers shorter than 28 bytes cannot hold both an IV and a tag, so they skip straight to
        // the fixed-IV path.
        if (encodedBytes.size >= GCM_IV_LENGTH + GCM_TAG_BITS / 8) {
            try {
                val aesCipher = Cipher.getInstance("AES/GCM/NoPadding")
                aesCipher.init(
                    Cipher.DECRYPT_MODE,
                    aesKey,
                    GCMParameterSpec(GCM_TAG_BITS, encodedBytes, 0, GCM_IV_LENGTH)
                )
                // Decrypts everything after the IV; doFinal verifies the trailing tag and throws
                // AEADBadTagException on a mismatch.
                val decrypted = aesCipher.doFinal(encodedBytes, GCM_IV_LENGTH, encodedBytes.size - GCM_IV_LENGTH)
                return String(decrypted, Charsets.UTF_8)
            } catch (e: AEADBadTagException) {
                // Values written before the IV was stored alongside the data
            }
        }
        // The fallback decrypts the entire decoded buffer with a fixed IV from a shared constant;
        // any exception raised here reaches the caller.
        val iv = androidx.browser.a_2.h_3
        val aesCipher = Cipher.getInstance("AES/GCM/NoPadding")
        aesCipher.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(iv))
        val decrypted = aesCipher.doFinal(encodedBytes)
        return String(decrypted, Charsets.UTF_8)
    }

    /**
     * A null argument is encrypted as the text "null", because Kotlin's toString on a null value
     * returns that string.
     */
    @JvmStatic
    fun <T> encryptAny(ciphertext: T): String {
        return encrypt(ciphertext.toString())
    }

    @JvmStatic
    fun encodeBase64(text: String): String {
        val bytes = text.toByteArray(Charsets.UTF_8)
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
    }
}
