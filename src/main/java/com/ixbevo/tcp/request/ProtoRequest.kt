/*
 * Base for requests that serialize a protobuf message and send it over a session. send() logs the
 * command, takes the session from the subclass, wraps the message bytes, command and this
 * instance's request id in a TcpRequest, and hands it to that session.
 */
package com.ixbevo.tcp.request

import com.dalveren.sz.picuploadsdk.Logger2
import com.google.protobuf.MessageLite
import com.ixbevo.tcp.core.session.Session
import com.ixbevo.tcp.model.request.TcpRequest
import java.util.UUID
import kotlin.math.absoluteValue

abstract class ProtoRequest<M : MessageLite> {

    protected abstract fun getProtoMessage(): MessageLite

    protected abstract fun getCmd(): Int

    protected abstract fun getDeviceId(): String

    protected abstract fun getSession(): Session

    /**
     * Fixed per instance: the UUID's two 64-bit halves are XORed and the absoluteValue is written
     * as a decimal string of digits.
     */
    val requestId: String = UUID.randomUUID().let { uuid ->
        uuid.mostSignificantBits.xor(uuid.leastSignificantBits).absoluteValue.toString()
    }

    open fun send() {
        getDeviceId()
        Logger2.debug("ProtoRequest", "start, requestId:$requestId, cmd:${getCmd()}")
        val session = getSession()

        val tcpRequest = TcpRequest(
            requestId = requestId,
            cmd = getCmd(),
            data = getProtoMessage().toByteArray()
        )

        session.send(tcpRequest)
    }
}
