/*
 * Creates and reads the RSA master key pair held in the Android Keystore. The keystore is opened
 * and loaded once, lazily, on the first lookup. generateMasterKey always writes under the fixed
 * companion alias, while getKeyPair reads any alias and yields a pair only when both the private
 * key and its certificate are present. Key generation uses KeyGenParameterSpec on API 23 and
 * later, and the older KeyPairGeneratorSpec before that.
 */
package com.dalveren.addon.biometricauth.impl.store.cipher

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Calendar
import javax.security.auth.x500.X500Principal

class KeyStoreManager(private val context: Context) {

    /**
     * load(null) must run before any lookup; the Android Keystore takes no input stream or
     * password.
     */
    private val keyStore by lazy {
        KeyStore.getInstance("AndroidKeyStore").also {
            it.load(null)
        }
    }

    fun generateMasterKey() {
        val keyPairGenerator =
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")

        // The purposes, ECB mode and PKCS1 padding must match the "RSA/ECB/PKCS1Padding"
        // transformation that EncryptTask and runDecrypt use, or the keystore refuses to
        // initialise the cipher with this key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val builder: KeyGenParameterSpec.Builder = KeyGenParameterSpec.Builder(
                masterKeyAlias,
                KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)

            keyPairGenerator.initialize(builder.build())
        } else {
            val start = Calendar.getInstance()
            val end = Calendar.getInstance()
            // The self-signed certificate is valid from now until 20 years ahead.
            end.add(Calendar.YEAR, 20)
            val spec = KeyPairGeneratorSpec.Builder(context)
                .setAlias(masterKeyAlias)
                .setSerialNumber(BigInteger.ONE)
                .setSubject(X500Principal("CN=$masterKeyAlias CA Certificate"))
                .setStartDate(start.time)
                .setEndDate(end.time)
                .build()
            keyPairGenerator.initialize(spec)
        }

        // generateKeyPair stores the pair in the keystore under the alias. The returned pair is
        // ignored because getKeyPair reads it back.
        keyPairGenerator.generateKeyPair()
    }

    fun getKeyPair(alias: String): KeyPair? {
        // getKey returns null for an unknown alias, and a null password works because the Android
        // Keystore takes none.
        val privateKey = keyStore.getKey(alias, null) as PrivateKey?
        val publicKey = keyStore.getCertificate(alias)?.publicKey

        // If either half is missing the result is null. EncryptTask treats null as a cue to
        // generate a key, while runDecrypt treats it as an error.
        return if (privateKey != null && publicKey != null) KeyPair(publicKey, privateKey) else null
    }

    companion object {

        private const val masterKeyAlias = "biometric_auth_master_key_alias"
    }
}
