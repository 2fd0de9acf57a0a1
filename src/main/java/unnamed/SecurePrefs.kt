/*
 * Stores strings in a private SharedPreferences file in encrypted, Base64-encoded form and reads
 * them back. encryptString draws a random 8-byte salt and passes it with a fixed passphrase and an
 * MD5 digest to g0.a; it uses element 0 of the result as the AES key and element 1 as the CBC IV.
 * decryptString rebuilds the same pair from the salt stored inside the value. A value can only be
 * read back by decryptString if encryptString wrote it.
 */
package unnamed

import android.app.Activity
import android.content.SharedPreferences
import android.util.Base64
import androidx.biometric.g0
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object SecurePrefs {
    @JvmStatic
    fun getSecurePreferences(activity: Activity): android.content.SharedPreferences {
        return activity.getSharedPreferences("FIS.DG", android.content.Context.MODE_PRIVATE)
    }

    // Stored layout: "Salted__" + 8-byte salt + AES/CBC ciphertext, Base64 encoded
    @JvmStatic
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptString(prefs: android.content.SharedPreferences, key: String, data: String) {
        val salt = ByteArray(8)
        // A fresh salt per call means that storing identical data twice gives different values,
        // because the salt also changes what g0.a returns for the key and IV.
        SecureRandom().nextBytes(salt)
        val key_material =
            g0.a(
                salt,
                "PASSPHRASE_PLACEHOLDER".toByteArray(StandardCharsets.UTF_8),
                MessageDigest.getInstance("MD5")
            )
        val iv = IvParameterSpec(key_material[1])
        val key_aes = SecretKeySpec(key_material[0], "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, key_aes, iv)
        // PKCS5 padding always adds 1 to 16 bytes, so 5 input bytes give 16 bytes of ciphertext
        // and 16 input bytes give 32.
        val cipherText = cipher.doFinal(data.toByteArray(Charset.defaultCharset()))
        // The buffer holds the 8-byte header, the 8-byte salt and the ciphertext; a 16-byte
        // ciphertext gives 32 bytes, which Base64 encodes to 44 characters.
        val result =
            ByteArray("Salted__".toByteArray(StandardCharsets.US_ASCII).size + salt.size + cipherText.size)
        "Salted__".toByteArray(StandardCharsets.US_ASCII).copyInto(
            result,
            0,
            0,
            "Salted__".toByteArray(StandardCharsets.US_ASCII).size
        )
        // The salt occupies offsets 8 to 15 and the ciphertext starts at 16; decryptString reads
        // exactly these offsets back.
        salt.copyInto(
            result,
            "Salted__".toByteArray(StandardCharsets.US_ASCII).size,
            0,
            salt.size
        )
        cipherText.copyInto(
            result,
            "Salted__".toByteArray(StandardCharsets.US_ASCII).size + salt.size,
            0,
            cipherText.size
        )
        // NO_WRAP keeps the encoded value on a single line, and the Base64.DEFAULT decode in
        // decryptString accepts it.
        val finalValue = Base64.encodeToString(result, Base64.NO_WRAP)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate decryptString already sees the new value.
        prefs.edit().putString(key, finalValue).apply()
    }

    @JvmStatic
    fun decryptString(prefs: android.content.SharedPreferences, key: String): String? {
        // A missing key yields "", which decodes to an empty array, so copyOfRange(8, 16) throws
        // and the method returns null.
        val base64EncryptedString = prefs.getString(key, "")
        try {
            val encrypted = Base64.decode(base64EncryptedString, Base64.DEFAULT)
            // The first 8 bytes, the header written by encryptString, are skipped without being
            // checked.
            val salt = encrypted.copyOfRange(8, 16)
            val key_iv = g0.a(
                salt,
                "PASSPHRASE_PLACEHOLDER".toByteArray(StandardCharsets.UTF_8),
                MessageDigest.getInstance("MD5")
            )
            val iv = IvParameterSpec(key_iv[1])
            val key_aes = SecretKeySpec(key_iv[0], "AES")
            val cipherText = encrypted.copyOfRange(16, encrypted.size)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // A wrong key or IV, or altered bytes, usually fail the padding check in doFinal, and
            // that exception also ends in null.
            cipher.init(Cipher.DECRYPT_MODE, key_aes, iv)
            val decryptedBytes = cipher.doFinal(cipherText)
            return String(decryptedBytes, StandardCharsets.UTF_8)
        } catch (ex: Exception) {
            // Every failure, including malformed Base64 or a missing key, is printed to standard
            // output and reduced to a null result.
            System.out.println("Error while decrypting: ${ex.toString()}")
            return null
        }
    }
}
