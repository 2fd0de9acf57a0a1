/*
 * Encrypts a byte array with a fresh AES-256 key in GCM mode and wraps that key with an embedded
 * RSA public key, returning both in an EncryptionResult. The public key and the AES key generator
 * are built lazily on first use and then shared across calls. Every encrypt call gets a new AES
 * key and IV, so the output differs even for equal input.
 */
package com.dalveren.iv.utils.encryption

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

object HybridEncryptor {

    /**
     * Base64 of an X.509 SubjectPublicKeyInfo; all whitespace is stripped so the indented
     * multi-line literal decodes as one continuous string.
     */
    private val PUBLIC_KEY = """
        MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAnhonZwby4S7fGKiLJE2J
        BAhj5VE4O42AMeZLzaRjdUfZDsL80CK1237lQL5SGEg3BBGUbzbVJVj19xRQcG/N
        1abUSztl1DZ9NLzn2k6ziN9SUijoPhn6A8ebnpEHbq/39auTZ3xYTTyN7ZKTVSp9
        jzGHSwTOlnah8pnfhPBfRY5YzGy0coIKYaV8n0mQocdmmJI1GvGq8n936DO6s+Ju
        gUbyoxnAC/mNQMSLWO03D6iqlFg/mdpsmgt/HBwr2w1wTeWIigwlzQPZqrZtzZ4U
        C+j6FL9fDJ2qIFfQf1/lq0X0seTISFAqWejT0UaCaZJyKYMVpXKGM7fyHOVdlbrK
        R5XN8V94o12oCOfRV2t+7Ojr0Pr86lXjYtlaYEv1RU3rTRak29ycKruFs0yDHnGu
        tTnCPDNdo8+om/U97SXtxv85IhZWHpfJcyospjRztX+AGLfVRaG55HfZJHY3NhMM
        v0lUDOC70o5DKqNcjyq8yBmqgXNOKRSI6IAeeXLvD5KNAgMBAAE=
        """.replace(Regex("\\s"), "")

    /**
     * Parsed on the first encrypt call, so a malformed key string would throw there rather than
     * when the object is first loaded.
     */
    private val publicKey: PublicKey by lazy {
        val keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)
        val keySpec = X509EncodedKeySpec(keyBytes)
        KeyFactory.getInstance("RSA").generatePublic(keySpec)
    }

    /**
     * Initialised for 256-bit keys, so each generateKey call yields a 32-byte AES key.
     */
    private val keyGenerator: KeyGenerator by lazy {
        KeyGenerator.getInstance("AES").apply {
            init(256)
        }
    }

    fun encrypt(data: ByteArray): EncryptionResult {
        // 1. 生成 AES 密钥
        val aesKey = keyGenerator.generateKey()

        // 2. 用 AES-GCM 加密数据
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A 12-byte random IV, the standard GCM nonce size, drawn fresh for every call.
        val iv = ByteArray(12).apply {
            SecureRandom().nextBytes(this)
        }
        // doFinal appends the 128-bit tag to the ciphertext, so encryptedData is the input length
        // plus 16 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv))
        val encryptedData = cipher.doFinal(data)

        // 3. iv + ciphertext 拼接
        val resultData = iv + encryptedData

        // 4. 用 RSA 加密 AES 密钥
        val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        // Only the raw 32-byte AES key goes through RSA with PKCS#1 v1.5 padding, so the RSA block
        // limit applies whatever the data size.
        rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // NO_WRAP keeps the Base64 key on a single line with no line breaks.
        val encryptedKey = Base64.encodeToString(
            rsaCipher.doFinal(aesKey.encoded),
            Base64.NO_WRAP
        )

        // A receiver must split off the first 12 bytes as the IV; e.g. 100 bytes of input give 12
        // + 100 + 16 = 128 bytes of encryptedData.
        return EncryptionResult(resultData, encryptedKey)
    }
}
