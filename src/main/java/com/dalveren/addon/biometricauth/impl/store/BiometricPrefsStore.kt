/*
 * Keeps string values in SharedPreferences only in encrypted form: saving hands plain text to
 * CipherHelper and writes the returned ciphertext, and loading reads the stored ciphertext and
 * hands it back for decryption. Results arrive through callbacks that run on CipherHelper's
 * background thread, except when there is nothing to encrypt or decrypt, where the callback runs
 * at once on the caller's thread.
 */
package com.dalveren.addon.biometricauth.impl.store

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.dalveren.addon.biometricauth.impl.store.cipher.CipherHelper

class BiometricPrefsStore(private val prefs: SharedPreferences, private val encryptionHelper: CipherHelper) {

    fun loadDecrypted(key: String, onFinish: (String?, String?) -> Unit) {
        val data = prefs.getString(key, null)

        if (data != null) {
            // This alias must match the one EncryptTask generates keys under, or no private key is
            // found and onFinish gets an error.
            encryptionHelper.decrypt("biometric_auth_master_key_alias", data, onFinish)
        } else {
            onFinish(null, "No value for key.")
        }
    }

    @SuppressLint("ApplySharedPref")
    fun saveEncrypted(key: String, data: String?, onFinish: (Boolean, String?) -> Unit) {
        if (data != null) {
            encryptionHelper.encrypt(data) { encryptedData: String?, error: String? ->
                if (encryptedData == null) {
                    onFinish(false, error)
                } else {
                    // commit() writes synchronously, so the value is stored before onFinish
                    // reports success; this runs on the cipher thread.
                    prefs.edit().putString(key, encryptedData).commit()
                    onFinish(true, error)
                }
            }
        } else {
            // Putting null removes the key, so a later loadDecrypted reports no value and hasValue
            // returns false.
            prefs.edit().putString(key, null).commit()
            onFinish(true, null)
        }
    }

    @Suppress("unused")
    fun hasValue(key: String) : Boolean = prefs.getString(key, null) != null
}
