/*
 * Wraps another SSLSocketFactory and sets TLS Server Name Indication on each socket it creates to
 * the fixed serverName, whatever host the socket connects to. Every createSocket overload
 * delegates to the wrapped factory and then passes the result through configureSni. Cipher suite
 * queries are forwarded unchanged.
 */
package com.ixbevo.tcp.tls

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

internal class SniSocketFactory(
    private val serverName: String,
    private val socketFactory: SSLSocketFactory
) : SSLSocketFactory() {

    /**
     * Non-SSL sockets are returned untouched. sslParameters hands back a copy, so the edited
     * params must be set back on the socket to take effect. The one-item list replaces any server
     * names already present, and SNIHostName rejects a name that is not a valid hostname.
     */
    private fun configureSni(socket: Socket) {
        if (socket is SSLSocket) {
            val params = socket.sslParameters
            params.serverNames = listOf(SNIHostName(serverName))
            socket.sslParameters = params
        }
    }

    /**
     * The unconnected socket gets its server name before connect, so the name is in place for the
     * handshake.
     */
    override fun createSocket(): Socket = socketFactory.createSocket().also { configureSni(it) }

    /**
     * Layers TLS over the existing socket s; the name sent is serverName, not host.
     */
    override fun createSocket(
        s: Socket?,
        host: String?,
        port: Int,
        autoClose: Boolean
    ): Socket = socketFactory.createSocket(s, host, port, autoClose).also { configureSni(it) }

    override fun createSocket(host: String?, port: Int): Socket =
        socketFactory.createSocket(host, port).also { configureSni(it) }

    override fun createSocket(
        host: String?,
        port: Int,
        localHost: InetAddress?,
        localPort: Int
    ): Socket = socketFactory.createSocket(host, port, localHost, localPort).also { configureSni(it) }

    override fun createSocket(
        address: InetAddress?,
        port: Int
    ): Socket = socketFactory.createSocket(address, port).also { configureSni(it) }

    override fun createSocket(
        address: InetAddress?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int
    ): Socket = socketFactory.createSocket(address, port, localAddress, localPort).also { configureSni(it) }

    override fun getDefaultCipherSuites(): Array<String> = socketFactory.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = socketFactory.supportedCipherSuites
}
