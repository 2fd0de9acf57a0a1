/*
 * Carries a command code and an optional payload with a precomputed length.
 */
package com.ixbevo.tcp.model

import java.util.Arrays

class TcpPacket(val cmd: Int, val data: ByteArray?) {
    var dataLength: Long = 0// data 的长度加 1
        private set

    init {
        // Null counts as empty: null gives 1, and ten bytes give 11.
        dataLength = (data?.size ?: 0) + 1L
    }

    override fun toString(): String {
        return "TcpPacket(cmd=$cmd, dataLength=$dataLength, data=${Arrays.toString(data)})"
    }

}
