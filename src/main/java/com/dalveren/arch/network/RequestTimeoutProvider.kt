/*
 * Reads the request timeout from the client's TCP config store anew on each call.
 */
package com.dalveren.arch.network

internal class RequestTimeoutProvider(private val config: ShopeeNetworkClient) : () -> Any? {
    override fun invoke(): Any? {
        return config.configTcp.tcpConfigStore.requestTimeout
    }
}
