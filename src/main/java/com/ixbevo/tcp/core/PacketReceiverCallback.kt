/*
 * Routes receiver events back into the client. An error schedules a disconnect on the client's
 * single-thread executor and is passed to the session controller. Each packet is decoded by the
 * processor registered for its cmd, and the timeout of the pending request with that cmd is
 * cancelled.
 */
package com.ixbevo.tcp.core

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.ixbevo.tcp.core.receiver.ReceiverListener
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.model.TcpPacket
import com.ixbevo.tcp.utils.HandlerHolder

class PacketReceiverCallback(val client: SppTcpClient) : ReceiverListener {

    override fun onError(e: TcpException) {
        ExecutorProxy.executeOn(DisconnectTask(client), client.executor)
        client.sessionController.onError(e)
    }

    override fun onPacket(packet: TcpPacket) {
        // A cmd with no processor is not decoded, but its pending request is still removed below.
        client.sessionController.tcpSession.processor.processors[packet.cmd]
                ?.decode(packet.data)
        val task = client.sessionController.tcpSession.requestManager.tasks.remove(packet.cmd)
        if (task != null) {
            val timeoutRunnable = task.timeoutRunnable
            if (timeoutRunnable != null) {
                HandlerHolder.mainHandler.removeCallbacks(timeoutRunnable)
            }
        }
    }
}
