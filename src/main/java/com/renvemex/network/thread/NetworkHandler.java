/*
 * Handles the network thread's messages and drives a NetworkThread held as a Connectable. Codes 2
 * and 5 connect, 3 writes a TcpPacket to the socket, and 4 disconnects. All of these run on one
 * looper, so writes and connection changes happen in message order. A packet that is not written
 * is passed back through the read handler's onSend.
 */
package com.renvemex.network.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.renvemex.network.exception.SocketSendException;
import com.renvemex.network.tcp.Connectable;
import com.renvemex.network.tcp.Connection2;
import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.monitor.trace.Tracer;

public final class NetworkHandler extends Handler {
    public Connectable listener;

    public NetworkHandler(Looper looper, Connectable connectable) {
        super(looper);
        this.listener = connectable;
    }

    @Override
    public final void handleMessage(Message message) {
        Tracer.begin("handleMessage", "com/renvemex/network/thread/NetworkHandler", "message");
        switch (message.what) {
            case 2: {
                ((NetworkThread) listener).connect();
                break;
            }
            case 3: {
                TcpPacket packet = (TcpPacket) message.obj;
                NetworkThread nw = (NetworkThread) listener;
                try {
                    Connection2 con = nw.connection;
                    // Only state 1 counts as connected. In state 0 or 2 the packet is not written
                    // and is returned at once.
                    boolean isConnected = con.state == 1;
                    if (!isConnected) {
                        nw.readHandler.onSend(packet);
                        break;
                    }
                    byte[] bytes = packet.toBytes();
                    try {
                        // The whole byte array is written and then flushed. A write or flush error
                        // closes the connection and is rethrown as SocketSendException, so the
                        // outer catch returns the packet.
                        con.output.write(bytes, 0, bytes.length);
                        con.output.flush();
                    } catch (Exception e) {
                        con.disconnect();
                        throw new SocketSendException(e);
                    }
                } catch (SocketSendException se) {
                    // a failed send hands the packet back to the listener
                    nw.readHandler.onSend(packet);
                }
                break;
            }
            case 4: {
                ((NetworkThread) listener).connection.disconnect();
                break;
            }
            case 5: {
                // Case 5 ends in the same connect call as case 2.
                SystemClock.currentThreadTimeMillis();
                ((NetworkThread) listener).connect();
            }
        }
        Tracer.end("handleMessage", "com/renvemex/network/thread/NetworkHandler", "message");
    }
}
