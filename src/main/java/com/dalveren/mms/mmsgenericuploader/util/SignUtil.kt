package com.dalveren.mms.mmsgenericuploader.util

import java.security.MessageDigest

/**
 * The "sign" of a signaling request's _header: a digest over the request's biz id, its timestamp
 * in seconds and its request id, the three values the server can check it against.
 */
object SignUtil {

    /** Lowercase hex SHA-256 of "biz@timestamp@requestId". */
    @JvmStatic
    fun sign(biz: Int, timestamp: Long, requestId: String): String {
        val source = "$biz@$timestamp@$requestId"
        val digest = MessageDigest.getInstance("SHA-256").digest(source.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
