/*
 * Maps a DigestLevel to a JDK MessageDigest. The companion's getDigest forwards to
 * DigestFactory.getDigest, which returns MD5 for TITANIUM and SHA-1 for every other level. The
 * wrapper class cannot hash anything itself, because each engine method throws
 * AbstractMethodError, so callers use the returned MessageDigest.
 */
package com.dalveren.messagedigestwrapper

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DigestWrapper protected constructor() :
    MessageDigest(null) {
    override fun engineReset() {
        throw AbstractMethodError()
    }

    override fun engineUpdate(input: Byte) {
        throw AbstractMethodError()
    }

    override fun engineUpdate(input: ByteArray, offset: Int, len: Int) {
        throw AbstractMethodError()
    }

    override fun engineDigest(): ByteArray {
        throw AbstractMethodError()
    }

    object DigestFactory {
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun getDigest(encryptionLevel: DigestLevel): MessageDigest {
            // Only the exact TITANIUM value selects MD5; every other level falls through to SHA-1.
            return if (encryptionLevel == DigestLevel.TITANIUM) {
                MessageDigest.getInstance("MD5")
            } else {
                MessageDigest.getInstance("SHA-1")
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun getDigest(level: DigestLevel): MessageDigest {
            return DigestFactory.getDigest(level)
        }
    }
}
