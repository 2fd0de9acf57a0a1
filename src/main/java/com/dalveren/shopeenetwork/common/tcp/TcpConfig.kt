/*
 * Holds TCP connection settings copied from a mutable Builder when the config is constructed. Each
 * callback hook has a default that does nothing or returns no delay, so a caller sets only what it
 * changes, and packetReader defaults to null. The connection factory supplies the connection
 * params, shouldRetry maps a SendStatus to a RetryDelay, and the two interceptor lists hold
 * request and push interceptors.
 */
package com.dalveren.shopeenetwork.common.tcp

class TcpConfig(builder: Builder) {
    val onNewTcpConnectionCallback = builder.onNewTcpConnectionCallback
    val onConnectedListener = builder.onConnectedListener
    val onDisconnectedListener = builder.onDisconnectedListener
    val shouldRetry = builder.shouldRetry
    val packetReader = builder.packetReader
    /**
     * Both interceptor lists are the Builder's own ArrayList objects, not copies, so anything
     * added to the Builder after construction also appears here.
     */
    val interceptors = builder.interceptors
    val pushInterceptors = builder.pushInterceptors

    class Builder {
        var onNewTcpConnectionCallback: RequestProvider =
            DefaultTcpConnectionFactory()
        var onConnectedListener: () -> Unit =
            DefaultConnectedListener
        var onDisconnectedListener: (SendStatus) -> Unit =
            DefaultDisconnectedListener
        /**
         * The default returns RetryDelay.NoDelay.INSTANCE for every status.
         */
        var shouldRetry: (SendStatus) -> RetryDelay =
            DefaultShouldRetry
        var packetReader: PacketStreamReader? = null

        val interceptors = ArrayList<RequestInterceptor>()
        val pushInterceptors = ArrayList<TcpInterceptor>()

        private object DefaultConnectedListener : () -> Unit {
            override fun invoke() = Unit
        }

        private object DefaultDisconnectedListener : (SendStatus) -> Unit {
            override fun invoke(status: SendStatus) = Unit
        }

        private object DefaultShouldRetry : (SendStatus) -> RetryDelay {
            override fun invoke(status: SendStatus) = RetryDelay.NoDelay.INSTANCE
        }

        /**
         * A new Builder is made on each call, so every params object gets port 0, an empty host
         * and id, and its own new unconnected Socket.
         */
        private class DefaultTcpConnectionFactory : RequestProvider {
            override fun buildRequest(): TcpConnectionParams {
                val builder =
                    TcpConnectionParams.Builder()
                return TcpConnectionParams(builder)
            }
        }
    }

    /**
     * Interceptors print in brackets separated by commas, for example interceptors=[a, b].
     */
    override fun toString() = buildString {
        append("TcpConfig(")
        append("onNewTcpConnectionCallback=$onNewTcpConnectionCallback")
        append(", onConnectedListener=$onConnectedListener")
        append(", onDisconnectedListener=$onDisconnectedListener")
        append(", shouldRetry=$shouldRetry")
        append(", packetReader=$packetReader")
        append(", interceptors=${interceptors.joinToString(", ", "[", "]")}")
        append(")")
    }
}
