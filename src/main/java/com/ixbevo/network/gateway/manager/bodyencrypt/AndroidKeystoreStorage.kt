package com.ixbevo.network.gateway.manager.bodyencrypt

import android.content.Context
import android.util.Base64
import com.ixbevo.network.gateway.interceptor.impl.AesGcmUtil
import com.ixbevo.network.gateway.util.GatewayLogger
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Keeps the body-encryption key set of the last run (API 23+). The bean is stored in MMKV as JSON,
 * encrypted with an AES key held in the Android Keystore (12-byte GCM IV first, then the cipher
 * text, in Base64), beside the SHA-256 of the stored text so a damaged entry is not used.
 */
class AndroidKeystoreStorage(context: Context) {

    val mmkv: MMKV = run {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context)
        }
        MMKV.mmkvWithID("body_encrypt_keystore_file")
    }

    /**
     * The stored bean, or null when nothing is stored, the checksum does not match, the keystore
     * key is gone or decrypting fails; failures are logged.
     */
    fun retrieve(): BodyEncryptBean? {
        try {
            val data = mmkv.decodeString("body_encrypt_bean_data") ?: return null
            val checksum = mmkv.decodeString("body_encrypt_bean_checksum") ?: return null
            val digest = MessageDigest.getInstance("SHA-256").digest(data.toByteArray(Charsets.UTF_8))
            if (AesGcmUtil.hexEncode(digest) != checksum) {
                GatewayLogger.error("AndroidKeystoreStorage", "Checksum mismatch, stored data ignored")
                return null
            }
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val storageKey = keyStore.getKey("body_encrypt_bean_key", null) as? SecretKey ?: return null
            val stored = Base64.decode(data, Base64.NO_WRAP)
            val iv = stored.copyOfRange(0, 12)
            val cipherText = stored.copyOfRange(12, stored.size)
            val json = JSONObject(AesGcmUtil.decryptAesGcm(storageKey, iv, cipherText))
            val aesKey = SecretKeySpec(Base64.decode(json.getString("originAesKeyBase64"), Base64.NO_WRAP), "AES")
            val originIvBase64 = json.getString("originIvBase64")
            return BodyEncryptBean(
                rsaVersion = json.getInt("rsaVersion"),
                rsaKey = json.getString("rsaKey"),
                originAesKey = aesKey,
                originAesKeyBase64 = json.getString("originAesKeyBase64"),
                originIv = Base64.decode(originIvBase64, Base64.NO_WRAP),
                originIvBase64 = originIvBase64,
                rsaEncryptAesKey = Base64.decode(json.getString("rsaEncryptAesKeyBase64"), Base64.NO_WRAP),
                rsaEncryptAesKeyBase64 = json.getString("rsaEncryptAesKeyBase64"),
                exchangedAesKey = if (json.isNull("exchangedAesKey")) null else json.getString("exchangedAesKey")
            )
        } catch (e: Exception) {
            GatewayLogger.error("AndroidKeystoreStorage", "Failed to retrieve stored data: ${e.message}")
            return null
        }
    }
}
