/*
 * Holds a TCP client's settings, copied from a TcpClientBuilder at construction, along with a
 * cached thread pool created for each instance. The builder requires region and packet format; the
 * other settings have defaults that callers may change before building the client.
 */
package com.ixbevo.tcp

import com.ixbevo.tcp.env.CountryCode
import com.ixbevo.tcp.request.business.GetMinAppVersionRequest
import com.ixbevo.tcp.utils.TcpThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TcpClient(
    builder: TcpClientBuilder
) {
    // internal states
    val executor: ExecutorService = Executors.newCachedThreadPool(TcpThreadFactory())

    // configs
    var connectTimeout: Long = builder.connectTimeout
    /**
     * connectTimeout, heartbeatInterval and packetFormat stay mutable after construction, while
     * the other settings are fixed.
     */
    var heartbeatInterval: Long = builder.heartbeatInterval
    val onPacket: (ClientType) -> Unit = builder.onPacket
    val secure: Boolean = builder.secure
    val region: CountryCode = builder.region
    var packetFormat: ProtocolType = builder.packetFormat

    // builder
    class TcpClientBuilder(
        val region: CountryCode,
        val packetFormat: ProtocolType
    ) {
        var secure: Boolean = false
        var connectTimeout: Long = 60000
        var heartbeatInterval: Long = 30000
        var onPacket: (ClientType) -> Unit = DefaultPacketHandler

        /**
         * Default handler: sends a GetMinAppVersionRequest for the given client type on every
         * packet.
         */
        object DefaultPacketHandler : (ClientType) -> Unit {
            override fun invoke(type: ClientType) {
                GetMinAppVersionRequest(type).send()
            }
        }
    }
}
