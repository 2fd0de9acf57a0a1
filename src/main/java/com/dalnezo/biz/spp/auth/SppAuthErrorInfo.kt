/*
 * Holds an error code and message, with defaults -1, false, null.
 */
package com.dalnezo.biz.spp.auth

class SppAuthErrorInfo(
    val code: Int,
    val msg: String,
    val expireAt: Long = -1,
    val retryable: Boolean = false,
    val data: String? = null
)
