/*
 * Reads packets from an input stream on whatever thread runs this Runnable and hands each one to a
 * subclass through onPacket. The reader is built once from the stream by the factory. The loop
 * ends when running is cleared or a TcpException reaches the catch, which is reported to the
 * callback.
 */
package com.ixbevo.tcp.core.receiver

import android.os.Looper
import com.dalveren.monitor.trace.Tracer
import com.ixbevo.tcp.core.PacketReceiverCallback
import com.ixbevo.tcp.core.reader.PacketReader
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.model.TcpPacket
import java.io.InputStream

abstract class BaseTcpReceiver(
    stream: InputStream,
    readerFactory: ReaderFactory,
    callback: PacketReceiverCallback
) : Runnable {

    /**
     * Volatile so another thread can clear it, but the loop only sees the change after the current
     * readPacket returns.
     */
    @Volatile
    @JvmField
    var running = false
    val reader: PacketReader = readerFactory(stream)
    val callback: ReceiverListener = callback

    final override fun run() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Tracer.begin("run", "com/ixbevo/tcp/core/receiver/BaseTcpReceiver", "runnable")
        }
        running = true
        loop@ while (running) {
            try {
                val packet = reader.readPacket()
                // A null packet and a packet with null data both end the loop with code 10006, so
                // onPacket only receives packets that carry data.
                val validPacket = packet ?: throw TcpException(10006, "tcp packet parse is null")
                validPacket.data ?: throw TcpException(10006, "tcp packet parse to proto error!")
                onPacket(validPacket)
            } catch (e: TcpException) {
                // Only TcpException is caught here; other throwables propagate out of run without
                // reaching onError.
                callback.onError(e)
                break@loop
            }
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Tracer.end("run", "com/ixbevo/tcp/core/receiver/BaseTcpReceiver", "runnable")
        }
    }

    abstract val tag: String

    @Throws(TcpException::class)
    abstract fun onPacket(packet: TcpPacket)
}
