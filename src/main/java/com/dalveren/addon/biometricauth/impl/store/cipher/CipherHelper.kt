/*
 * Encrypts and decrypts strings with RSA using an Android Keystore key pair. Every request is
 * queued on one lazily created single-thread executor, so requests run in submission order off the
 * caller's thread. Decryption goes through DispatchTask kind 0, which calls back into runDecrypt,
 * and encryption goes through EncryptTask, which creates the key pair on first use. A success
 * returns (value, null), and a failure returns null with an error message that may itself be null.
 */
package com.dalveren.addon.biometricauth.impl.store.cipher

import android.content.Context
import android.util.Base64
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.crypto.Cipher

class CipherHelper(context: Context) {

    val keyStoreManager = KeyStoreManager(context)
    private val handler: Executor by lazy {
        Executors.newSingleThreadExecutor()
    }

    fun decrypt(masterKeyAlias: String, data: String, onFinish: (String?, String?) -> Unit) {

        // Kind 0 selects the branch of DispatchTask that casts these slots back and calls
        // runDecrypt.
        handler.execute(DispatchTask(this, masterKeyAlias, data, onFinish, 0))
    }

    internal fun runDecrypt(
        masterKeyAlias: String,
        data: String,
        onFinish: (String?, String?) -> Unit
    ) {
        try {
            // Decryption never creates a key, because only EncryptTask does. Decrypting before
            // anything was encrypted therefore ends in the outer catch.
            val keyPair = keyStoreManager.getKeyPair(masterKeyAlias) ?: throw IllegalStateException("No master key found for alias. Trying to get master key before creating it.")

            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            var dataDecrypted: String? = null

            try {
                cipher.init(Cipher.DECRYPT_MODE, keyPair.private)
                // The input must be Base64 produced by EncryptTask; malformed Base64 or ciphertext
                // made with another key throws here.
                val vals = cipher.doFinal(Base64.decode(data, Base64.DEFAULT))

                dataDecrypted = vals.toString(Charsets.UTF_8)
            } catch (e: Exception) {
                onFinish(null, e.message ?: e.toString())
                return
            }

            // A failed decrypt or Base64 decode is passed on as (null, error text) in the catch above.
            onFinish(dataDecrypted, null)
        } catch (e: Exception) {
            onFinish(null, e.message)
        }
    }

    fun encrypt(data: String, onFinish: (String?, String?) -> Unit) {

        handler.execute(EncryptTask(this, data, onFinish))
    }

}
