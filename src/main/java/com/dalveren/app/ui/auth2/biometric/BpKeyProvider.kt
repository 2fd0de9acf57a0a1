package com.dalveren.app.ui.auth2.biometric

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * The AES key behind the biometric prompt's GCM cipher. It lives in AndroidKeyStore under one
 * alias: the first call creates it, later calls return the same key, so data encrypted after one
 * prompt can be decrypted after the next. The key can only be used after a biometric
 * authentication.
 */
object BpKeyProvider {
    private const val KEY_ALIAS = "biometric_prompt_key_alias"
    private const val KEY_STORE = "AndroidKeyStore"

    @RequiresApi(Build.VERSION_CODES.M)
    @JvmStatic
    fun getKey(): SecretKey {
        val keyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }
        (keyStore.getKey(KEY_ALIAS, null) as SecretKey?)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .setUserAuthenticationRequired(true)
                .build()
        )
        return generator.generateKey()
    }
}
