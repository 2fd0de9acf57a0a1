package com.ixbevo.network.gateway.manager.bodyencrypt

import javax.crypto.SecretKey

/**
 * One body-encryption key set: the RSA key version and public key, the AES key and GCM IV made for
 * it (raw and Base64), the AES key encrypted with the RSA key, and the AES key the server handed
 * back after an exchange (null until an exchange sets it).
 */
data class BodyEncryptBean(
    val rsaVersion: Int,
    val rsaKey: String,
    val originAesKey: SecretKey,
    val originAesKeyBase64: String,
    val originIv: ByteArray,
    val originIvBase64: String,
    val rsaEncryptAesKey: ByteArray,
    val rsaEncryptAesKeyBase64: String,
    var exchangedAesKey: String?
)
