/*
 * Holds the body-encryption key material as a singleton: a fresh 256-bit AES key and 12-byte IV,
 * with the AES key wrapped by the RSA key of a chosen secret version, all kept in one bean behind
 * an AtomicReference. The bean is built lazily on first use, replaced by rotateKey, and
 * updateSecretVersion saves a new version before rotating. On API 23+ with enableEncryptOpt on, a
 * bean restored from keystore storage sits in lastEncryptBean. resolveEncryptBean prefers that
 * restored bean until the current bean has an exchanged AES key. encrypt2 then runs AES-GCM with
 * whichever bean the caller chose.
 */
package com.ixbevo.network.gateway.manager.bodyencrypt

import android.os.Build
import com.ixbevo.network.gateway.interceptor.impl.AesGcmUtil
import com.ixbevo.network.gateway.manager.bodyencrypt.ccms.BodyEncryptCcmsConfig
import com.ixbevo.network.gateway.util.GatewayLogger
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

object BodyEncryptPathHelper {

    val ccmsConfig: BodyEncryptCcmsConfig = BodyEncryptCcmsConfig
    /**
     * Declared before lastEncryptBean on purpose: object properties initialize in order, and
     * lastEncryptBean's initializer reads keystoreStorage from this instance.
     */
    val secretKeyStore: BodySecretKey = BodySecretKey()
    val exchanger = ExchangeState()
    var enabled = AtomicBoolean(true)

    /**
     * Computed once, when the object is first touched; it is null below API 23, when the option is
     * off, or when keystoreStorage is null. Only updateSecretVersion clears it.
     */
    var lastEncryptBean : AtomicReference<BodyEncryptBean?> = AtomicReference(
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && BodyEncryptCcmsConfig.enableEncryptOpt) {
            secretKeyStore.keystoreStorage?.retrieve()
        } else null)
    )

    /**
     * Built once, on first use (the key exchange or an encrypted call), so that an environment
     * without a body-encryption key fails only those, not every gateway call. A stored version of
     * -1 means none was saved, so getLatestSecret is used. If the stored version is no longer in the secret map, the fallback
     * version is written back so the next start agrees. Each start makes a fresh AES key and
     * 12-byte IV, and exchangedAesKey stays null until an exchange sets it.
     */
    val bodyEncryptBean : AtomicReference<BodyEncryptBean> by lazy { AtomicReference(run {
        var secretVersion = secretKeyStore.sharedPreferences.getInt("body_encrypt_secret_version_key", -1)
        if (secretVersion == -1) secretVersion = BodySecretKey.getLatestSecret().first
        var secretKey = BodySecretKey.getSecret(secretVersion)
        if(secretKey == null) secretKey = BodySecretKey.getLatestSecret()
        // Example: a stored version of 5 with a map of {3, 4} gives getSecret(5) == null, so
        // version 4 is used and written back.
        if(secretKey.first != secretVersion){
            val correct31Version = secretKey.first
            secretKeyStore.sharedPreferences.edit()
                .putInt("body_encrypt_secret_version_key", correct31Version)
                .apply()
        }

        //Generate AES_KEY
        val iv = ByteArray(12)
        // 12 bytes is the standard GCM nonce length that GCMParameterSpec receives in encrypt2.
        SecureRandom().nextBytes(iv)
        val ivString = AesGcmUtil.base64Encode(iv)
        GatewayLogger.info("BodyEncryptPathHelper", "Base64 IV: $ivString")

        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256)
        val aesKey = keyGenerator.generateKey()

        val aesKeyBase64 = AesGcmUtil.base64Encode(aesKey.encoded)
        GatewayLogger.debug("BodyEncryptPathHelper", "AES-GCM key generated")


        // Wraps the raw AES key bytes with the RSA key string of this version; the bean keeps both
        // the raw and the Base64 form.
        val rsaEncryptAesKey = AesGcmUtil.encryptRsa(secretKey.second, aesKey.encoded)
        val rsaEncryptAesKeyBase64 = AesGcmUtil.base64Encode(rsaEncryptAesKey)
        GatewayLogger.info("BodyEncryptPathHelper", "Base64 RSA-AES-GCM Key: $rsaEncryptAesKeyBase64")

        BodyEncryptBean(
            rsaVersion = secretKey.first,
            rsaKey = secretKey.second,
            originAesKey = aesKey,
            originAesKeyBase64 = aesKeyBase64,
            originIv = iv,
            originIvBase64 = ivString,
            rsaEncryptAesKey = rsaEncryptAesKey,
            rsaEncryptAesKeyBase64 = rsaEncryptAesKeyBase64,
            exchangedAesKey = null)
    }) }

    @Throws(Exception::class)
    fun encrypt2(encrypt: BodyEncryptBean, originInfo: ByteArray): ByteArray {
        GatewayLogger.info("BodyEncryptPathHelper","before encrypt, size:${originInfo.size}")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, encrypt.originAesKey, GCMParameterSpec(128, encrypt.originIv))
        val encryptInfo = cipher.doFinal(originInfo)
        return encryptInfo
    }

    /**
     * Reads the bean current at call time. A rotation after this read does not affect the bean
     * handed to the exchanger.
     */
    fun exchangeAes() {
        val encrypt = bodyEncryptBean.get()
        exchanger.exchange(encrypt)
    }

    /**
     * Repeats the lazy initializer's key generation for a given version pair, but saves no
     * version. It resets exchangedAesKey to null, so the new key counts as unexchanged until an
     * exchange sets it.
     */
    fun rotateKey(secretKey: Pair<Int, String>) {
        //Generate AES_KEY
        val iv = ByteArray(12)
        SecureRandom().nextBytes(iv)
        val ivString = AesGcmUtil.base64Encode(iv)
        GatewayLogger.info("BodyEncryptPathHelper", "Base64 IV: $ivString")

        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256)
        val aesKey = keyGenerator.generateKey()

        val aesKeyBase64 = AesGcmUtil.base64Encode(aesKey.encoded)
        GatewayLogger.info("BodyEncryptPathHelper", "AES-GCM key generated")


        val rsaEncryptAesKey = AesGcmUtil.encryptRsa(secretKey.second, aesKey.encoded)
        val rsaEncryptAesKeyBase64 = AesGcmUtil.base64Encode(rsaEncryptAesKey)
        GatewayLogger.info("BodyEncryptPathHelper", "Base64 RSA-AES-GCM Key: $rsaEncryptAesKeyBase64")

        // The first access to bodyEncryptBean runs the lazy initializer, so a first-time rotation
        // builds two beans. Callers already holding the old bean keep using it.
        bodyEncryptBean.set(
            BodyEncryptBean(
            rsaVersion = secretKey.first,
            rsaKey = secretKey.second,
            originAesKey = aesKey,
            originAesKeyBase64 = aesKeyBase64,
            originIv = iv,
            originIvBase64 = ivString,
            rsaEncryptAesKey = rsaEncryptAesKey,
            rsaEncryptAesKeyBase64 = rsaEncryptAesKeyBase64,
            exchangedAesKey = null)
        )
    }

    /**
     * Example with the option on: if a restored bean exists and the current exchangedAesKey is
     * null or empty, the restored bean is returned. Once the exchange fills the key, or the
     * restored bean is null, the current bean is returned.
     */
    fun resolveEncryptBean(): BodyEncryptBean {
        val encrypt: BodyEncryptBean
        // The SDK check and the flag are read on every call, so they can differ from their values
        // when lastEncryptBean was computed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !BodyEncryptCcmsConfig.enableEncryptOpt) {
            encrypt = bodyEncryptBean.get()
            GatewayLogger.info("BodyEncryptPathHelper", "use new encrypt for toggle off")
        } else {
            val last = lastEncryptBean.get()
            val current = bodyEncryptBean.get()
            // The stored bean stays in use until the new AES key has been exchanged
            if (last != null && current.exchangedAesKey.isNullOrEmpty()) {
                encrypt = last
                GatewayLogger.info("BodyEncryptPathHelper", "use old encrypt info")
            } else {
                encrypt = current
                GatewayLogger.info("BodyEncryptPathHelper", "use new encrypt， for no last encrypt info? ->" + (last == null))
            }
        }
        return encrypt
    }

    /**
     * Synchronized only serializes calls to this method; rotateKey and resolveEncryptBean can
     * still run at the same time.
     */
    @Synchronized
    fun updateSecretVersion(version: Int) {
        // The restored bean is dropped before the equality check, so even the early-return path
        // makes resolveEncryptBean use the current bean afterwards.
        lastEncryptBean.set(null)
        secretKeyStore.clearStoredBean()
        // 获取当前保存的秘钥
        var currentSecretVersion = secretKeyStore.sharedPreferences.getInt("body_encrypt_secret_version_key", -1)
        if( currentSecretVersion == -1) currentSecretVersion = BodySecretKey.getLatestSecret().first
        //Check same
        if (currentSecretVersion == version) return
        // Fallback chain: requested version, then the current version, then the latest. Example: a
        // request for 7 with a current version of 4 and no entry for 7 saves 4 and still rotates
        // to a new AES key.
        var secretVersion = BodySecretKey.getSecret(version)
        if (secretVersion == null) secretVersion = BodySecretKey.getSecret(currentSecretVersion)
        if (secretVersion == null) secretVersion = BodySecretKey.getLatestSecret()

        // The version is saved before rotating; apply writes asynchronously.
        secretKeyStore.sharedPreferences.edit()
            .putInt("body_encrypt_secret_version_key", secretVersion.first)
            .apply()

        rotateKey(secretVersion)
    }
}
