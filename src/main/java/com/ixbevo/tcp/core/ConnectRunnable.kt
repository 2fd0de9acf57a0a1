/*
 * Opens the client's connection on a worker thread, then starts a packet receiver on the callback
 * executor and tells the session controller it is connected. A failed connect closes the
 * connection and passes the TcpException to the controller's onError. The connecting flag and the
 * isConnected check together keep a second attempt from starting while one is running or a link is
 * already up.
 */
package com.ixbevo.tcp.core

import com.dalveren.sz.picuploadsdk.Logger2
import android.os.Looper
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.monitor.trace.Tracer
import com.ixbevo.tcp.core.receiver.TcpMagicReceiver
import com.ixbevo.tcp.exception.TcpException

class ConnectRunnable(val client: SppTcpClient) : Runnable {
    override fun run() {
        // Trace execution only when running on the main thread
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        // Both Tracer calls depend on the same captured flag, so every begin has a matching end.
        if (isMainThread) {
            Tracer.begin("run", "com/ixbevo/tcp/core/SppTcpClient\$startConnect\$1", "runnable")
        }
        // An attempt starts only when neither check holds; the finally below clears the flag, so
        // it guards just the connect call itself.
        if (!client.connection.isConnected() && !client.connecting) {
            client.connecting = true
            var hasError = false
            try {
                client.connection.connect()
            } catch (e: TcpException) {
                hasError = true
                client.connecting = false
                Logger2.debug("ConnectRunnable", "start failed. RenreRenException= $e")
                // Disconnect clears any partly opened socket and streams before the controller
                // hears of the error.
                client.connection.disconnect()
                client.sessionController.onError(e)
            } finally {
                client.connecting = false
            }
            if (!hasError) {
                // onConnected below still runs after a call that threw nothing even if this check
                // fails, but in that case no receiver is started.
                if (client.connection.isConnected()) {
                    val receiver = TcpMagicReceiver(
                        client.connection.inputStream!!,
                        client.config.packetFormat,
                        PacketReceiverCallback(client),
                        client.sessionController.tcpSession.type
                    )
                    client.receiver = receiver
                    // The receiver reads the socket input stream and reports packets and errors to
                    // PacketReceiverCallback on the executor from the client config.
                    ExecutorProxy.executeOn(receiver, client.callbackExecutor)
                }
                client.sessionController.onConnected()
            }
        }
        if (isMainThread) {
            Tracer.end("run", "com/ixbevo/tcp/core/SppTcpClient\$startConnect\$1", "runnable")
        }
    }
}
