package com.dalveren.social.instagram.auth

/**
 * One list entry, matched by userId in TokenStore.
 */
data class Token constructor(
    val userId: Long,
    val value: String,
    val expiryTimeMillis: Long,
    /**
     * Creation time in system time (milliseconds since January 1, 1970).
     */
    val creationTimeMillis: Long = System.currentTimeMillis()
)
