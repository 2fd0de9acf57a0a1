/*
 * Base for packet processors. It binds a session type, and its final decode and sendResult wrap
 * the subclass hooks onResponseData and onRequestFailed. Any Throwable those hooks raise stops
 * here instead of reaching the caller.
 */
package com.ixbevo.tcp.processor

import com.google.protobuf.InvalidProtocolBufferException
import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.model.request.TcpRequest

abstract class TcpProcessor : PacketProcessor {
    var sessionType: ClientType? = null

    /** The bound channel's type, under the name Java processors read it by; set with sessionType. */
    @JvmField
    var appContext: ClientType? = null

    abstract fun getProcessorName(): String

    final override fun bindChannel(sessionType: ClientType?) {
        this.sessionType = sessionType
        appContext = sessionType
    }

    final override fun decode(bs: ByteArray?) {
        try {
            // A null payload returns without calling onResponseData, which takes a non-null array.
            if (bs == null) {
                getProcessorName()
                deviceId
                return
            }
            onResponseData(bs)
        } catch (e: Throwable) {
            getProcessorName()
            deviceId
        }
    }

    @Throws(InvalidProtocolBufferException::class)
    abstract fun onResponseData(byteArray: ByteArray)

    final override fun sendResult(tcpRequest: TcpRequest, errorCode: Int, errMsg: String) {
        try {
            onRequestFailed(tcpRequest, errorCode, errMsg)
        } catch (e: Throwable) {
            getProcessorName()
            deviceId
        }
    }

    abstract fun onRequestFailed(tcpRequest: TcpRequest, errorCode: Int, errMsg: String)
}
