/*
 * Holds a request's id, command code and payload bytes.
 */
package com.ixbevo.tcp.model.request

class TcpRequest(val requestId: String, val cmd: Int, val data: ByteArray)
