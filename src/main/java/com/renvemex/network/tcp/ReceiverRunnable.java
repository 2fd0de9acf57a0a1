/*
 * Runs the receive loop for a connection on an executor thread. It blocks on ReceiveQueue.take for
 * each packet and passes the packet to the listener, until the thread is interrupted or the queue
 * throws ConnectionClosedException.
 */
package com.renvemex.network.tcp;

import android.os.Looper;

import com.renvemex.network.exception.ConnectionClosedException;
import com.dalveren.monitor.trace.Tracer;

public final class ReceiverRunnable implements Runnable {
    public final Connection2 connection;
    public final ReceiveQueue reader;
    public final ReadListener listener;

    public ReceiverRunnable(Connection2 connection, ReceiveQueue reader, ReadListener listener) {
        this.connection = connection;
        this.reader = reader;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Tracer calls are made only when this runs on the main looper's thread.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/renvemex/network/tcp/ReceiverThread", "runnable");
        }
        try {
            // Thread.interrupted clears the interrupt flag as it checks it.
            while (!Thread.interrupted()) {
                try {
                    TcpPacket packet = reader.take();
                    listener.onReceive(packet);
                } catch (ConnectionClosedException e) {
                    // Only a connection still in state 1 is disconnected here; onClose(0) is then
                    // sent and the loop ends. Any other exception also ends the loop, without
                    // onClose.
                    if (connection.state == 1) {
                        connection.disconnect();
                    }
                    ReadListener readListener = listener;
                    readListener.onClose(0);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        if (isMainThread) {
            Tracer.end("run", "com/renvemex/network/tcp/ReceiverThread", "runnable");
        }
    }
}
