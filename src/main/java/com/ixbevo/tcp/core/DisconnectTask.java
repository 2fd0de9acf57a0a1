/*
 * Runnable that tears down an SppTcpClient's connection. It stops the current receiver, closes the
 * connection, clears the receiver reference and tells the session controller, in that order. When
 * the connection is already down it does nothing. On the main thread it brackets its work with a
 * trace begin and end under a fixed label.
 */
package com.ixbevo.tcp.core;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.ixbevo.tcp.core.receiver.BaseTcpReceiver;

/**
 * Stops the receiver, closes the client's connection and notifies the session controller.
 */
public final class DisconnectTask implements Runnable {

    public final SppTcpClient client;

    public DisconnectTask(SppTcpClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        boolean isMainThread =
                Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run",
                    "com/ixbevo/tcp/core/SppTcpClient$disconnectTcp$1",
                    "runnable");
        }
        // The early exit leaves the receiver and the session controller untouched but still closes
        // the trace.
        if (!client.connection.isConnected()) {
            String tag = client.tag;
            if (isMainThread) {
                Tracer.end("run",
                        "com/ixbevo/tcp/core/SppTcpClient$disconnectTcp$1",
                        "runnable");
            }
            return;
        }
        String tag = client.tag;
        BaseTcpReceiver receiver = client.receiver;
        if (receiver != null) {
            receiver.running = false;
        }
        client.connection.close();
        client.receiver = null;
        client.sessionController.onDisconnected();
        if (isMainThread) {
            Tracer.end("run",
                    "com/ixbevo/tcp/core/SppTcpClient$disconnectTcp$1",
                    "runnable");
        }
    }
}
