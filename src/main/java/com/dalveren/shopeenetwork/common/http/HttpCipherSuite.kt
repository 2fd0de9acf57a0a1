/*
 * Wraps a cipher suite that is identified only by its javaName string.
 */
package com.dalveren.shopeenetwork.common.http

data class HttpCipherSuite(
        val javaName: String
)
