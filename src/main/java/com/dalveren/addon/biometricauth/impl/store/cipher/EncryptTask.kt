/*
 * Runnable that encrypts one string with the Keystore RSA public key on CipherHelper's executor.
 * If the alias has no key pair yet, it generates the master key pair first. The result is Base64
 * text, which CipherHelper.runDecrypt decodes and decrypts with the matching private key.
 */
package com.dalveren.addon.biometricauth.impl.store.cipher

import android.util.Base64
import javax.crypto.Cipher

class EncryptTask(
    private val helper: CipherHelper,
    private val data: String,
    private val onFinish: (String?, String?) -> Unit
) : Runnable {
    /**
     * This must equal the alias KeyStoreManager generates under and the one BiometricPrefsStore
     * decrypts with.
     */
    private val masterKeyAlias = "biometric_auth_master_key_alias"

    override fun run() {
        try {
            if (helper.keyStoreManager.getKeyPair(masterKeyAlias) == null) {
                helper.keyStoreManager.generateMasterKey()
            }

            // The pair is looked up again because generateMasterKey returns nothing.
            val keyPair = helper.keyStoreManager.getKeyPair(masterKeyAlias)
                ?: throw IllegalStateException("No master key found for alias. Trying to get master key before creating it.")

            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            var dataEncrypted: String? = null

            try {
                cipher.init(Cipher.ENCRYPT_MODE, keyPair.public)
                // toByteArray uses UTF-8, matching the UTF-8 decode in runDecrypt. With PKCS#1
                // padding the bytes must fit in one RSA block minus the padding overhead, so an
                // overly long string fails in doFinal.
                val vals = data.toByteArray()
                val encryptedVals = cipher.doFinal(vals)

                dataEncrypted = Base64.encodeToString(encryptedVals, Base64.DEFAULT)
            } catch (e: Exception) {
                throw e
            }

            // A failure inside the cipher step is passed on below, so it carries a message
            // just like key lookup or Cipher.getInstance failures.
            onFinish(dataEncrypted, null)
        } catch (e: Exception) {
            // e.message can be null, so a caller may receive (null, null).
            onFinish(null, e.message)
        }
    }

}
