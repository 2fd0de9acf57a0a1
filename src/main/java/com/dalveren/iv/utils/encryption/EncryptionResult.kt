/*
 * Holds the output of HybridEncryptor.encrypt: the IV-prefixed AES-GCM ciphertext and the Base64
 * RSA-wrapped AES key.
 */
package com.dalveren.iv.utils.encryption

data class EncryptionResult (
    val encryptedData: ByteArray,
    val encryptedKey: String
) {
    /**
     * The generated data-class equals would compare the ByteArray by reference, so here two
     * results with identical bytes and key are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EncryptionResult

        if (!encryptedData.contentEquals(other.encryptedData)) return false
        if (encryptedKey != other.encryptedKey) return false

        return true
    }

    /**
     * Uses contentHashCode to stay consistent with the content-based equals, folding in the key
     * with the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = encryptedData.contentHashCode()
        result = 31 * result + encryptedKey.hashCode()
        return result
    }
}
