package com.dalveren.friendcommon.external.module

/**
 * One phone contact or email as uploaded: key is the digits-only number or the email address.
 */
data class ContactMeta(
    val key: String,
    val name: String?
)
