/*
 * Pairs a DNS server IP address with a timeout that can be changed later.
 */
package com.dalveren.cronet.config

import androidx.annotation.Keep

@Keep
data class DnsEndPoint(
        val ipAddress: String,
        // in milliseconds
        var timeoutMilliseconds: Long,
) {
}
