package com.ixbevo.tcp.core

import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.ProtocolType
import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.core.sender.BaseTcpSender
import com.ixbevo.tcp.core.sender.MagicTcpSender
import com.ixbevo.tcp.core.sender.RawTcpSender
import com.ixbevo.tcp.env.Environment
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.model.request.TcpRequest
import com.ixbevo.tcp.tls.TlsSocketFactoryProvider
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException
import java.security.GeneralSecurityException
import java.util.Objects

/**
 * Owns the socket and its streams for one client. Connect resolves serverIp, opens a plain or TLS
 * socket with keep-alive and a 5000 ms connect timeout, and stores the streams. SendPacket writes
 * through a sender chosen by packet format, and disconnect closes and nulls everything. Connect,
 * disconnect, isConnected and sendPacket are synchronized on the instance, so a send cannot
 * interleave with connect or disconnect. Failures surface as a TcpException carrying a numeric
 * code.
 */
class TcpConnection(
        val serverIp: String,
        val port: Int,
        val tlsSecured: Boolean,
        val env: Environment,
        tcpConfig: TcpClient,
        type: ClientType
) {
    var socket: Socket? = null
    var inputStream: InputStream? = null
    var outputStream: OutputStream? = null

    val sender : BaseTcpSender;

    init{
        Objects.toString(type)
        // The sender is picked once from the packet format and kept for the connection's life.
        sender = when (tcpConfig.packetFormat) {
            ProtocolType.TYPE_LEGACY -> RawTcpSender(tcpConfig)
            ProtocolType.TYPE_MAGIC_COMMAND -> MagicTcpSender(tcpConfig)
        }
    }
    @Synchronized
    @Throws(TcpException::class)
    fun connect() {
        // Connecting a live socket throws instead of reopening it; ConnectRunnable checks
        // isConnected first.
        if (isConnected()) {
            throw TcpException(10000, "TCP already connected!")
        }
        // The fallback host is used only as the name given to the TLS socket factory; the address
        // dialled still comes from serverIp.
        val secureHostName = env.getFallbackHost()
        Logger2.debug("TcpConnection", "start connect -> host: " + serverIp + ", port: " + port + ", isSecured: " + tlsSecured + ", secureHostName: " + secureHostName)
        try {
            // A failed lookup maps to code 10002, while other I/O and TLS setup failures map to
            // 10000.
            val resolvedIp = InetAddress.getByName(serverIp)
            val socket: Socket
            if (tlsSecured) {
                socket = TlsSocketFactoryProvider.createSocketFactory(secureHostName).createSocket()
                if (socket != null) {
                    socket.keepAlive = true
                    socket.connect(InetSocketAddress(resolvedIp.hostAddress, port), 5000)
                }
            } else {
                socket = Socket()
                socket.keepAlive = true
                socket.connect(InetSocketAddress(resolvedIp.hostAddress, port), 5000)
            }
            // These fields are set only after connect returns, so a failed attempt does not store
            // the new socket.
            this.socket = socket
            inputStream = socket.getInputStream()
            outputStream = socket.getOutputStream()
        } catch (e: UnknownHostException) {
            throw TcpException(10002, e)
        } catch (e: IOException) {
            throw TcpException(10000, e)
        } catch (e: GeneralSecurityException) {
            throw TcpException(10000, e)
        }
    }

    @Synchronized
    fun disconnect() {
        // Each close sits in its own try, so one failure does not stop the rest; only socket close
        // errors are logged.
        try {
            if (inputStream != null) inputStream!!.close()
        } catch (e: IOException) {
        }
        try {
            if (outputStream != null) outputStream!!.close()
        } catch (e: IOException) {
        }
        try {
            if (socket != null) socket!!.close()
        } catch (e: IOException) {
            Logger2.debug("TcpConnection", "disconnect failed. exception=$e")
        } finally {
            // Nulling all three in finally makes isConnected report false afterwards, even if
            // close threw.
            socket = null
            inputStream = null
            outputStream = null
        }
    }

    /** disconnect, under the name DisconnectTask calls. */
    fun close() = disconnect()

    @Synchronized
    fun isConnected(): Boolean {
        // True only for a socket that connected and has not been closed locally; a peer dropping
        // the link does not change it.
        return socket != null && socket!!.isConnected && !socket!!.isClosed
    }

    @Synchronized
    @Throws(TcpException::class)
    fun sendPacket(request: TcpRequest) {
        Logger2.debug("TcpConnection", "sendPacket, requestId:"+request.requestId+", cmd:"+request.cmd)
        try {
            // When outputStream is null this throws NullPointerException, which, like any write
            // failure, is rethrown as TcpException 10001.
            this.sender.send(outputStream!!, request)
        } catch (e: Throwable) {
            throw TcpException(10001, e)
        }
    }

}
