/*
 * Pairs a socket with an IP address string.
 */
package com.dalveren.arch.network.factory

import java.net.Socket

data class TcpIPSocketInfo(
    val socket: Socket,
    val ipAddress: String,
)
