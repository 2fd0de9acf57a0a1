/*
 * Connection values copied from a Builder that defaults to port 0, an empty host and id, and a new
 * Socket.
 */
package com.dalveren.shopeenetwork.common.tcp

import java.net.Socket

class TcpConnectionParams(builder: Builder) {
    val port = builder.port
    val host = builder.host
    val id = builder.id
    val socket = builder.socket

    class Builder {
        var port = 0
        var host = ""
        var id = ""
        var socket =
            Socket()
    }
}
