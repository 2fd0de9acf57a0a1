/*
 * Moves ReadListener callbacks onto a given Looper's thread. Each listener method called on this
 * object posts a message, and handleMessage forwards it to the wrapped listener on the looper. The
 * message codes are 0 receive, 1 send, 2 result, 3 close and 4 retry. Packets travel in obj and
 * ints in arg1 and arg2.
 */
package com.renvemex.network.tcp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalveren.monitor.trace.Tracer;

public final class ReadHandler extends Handler implements ReadListener {
    public final ReadListener listener;

    public ReadHandler(Looper looper, ReadListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message message) {
        Tracer.begin("handleMessage", "com/renvemex/network/tcp/ReadHandler", "message");
        switch (message.what) {
            case 0: {
                // Receive and send messages with a null packet are dropped. Result, close and
                // retry carry only ints and are always forwarded.
                if (message.obj != null) {
                    listener.onReceive((TcpPacket) message.obj);
                }
                break;
            }
            case 1: {
                if (message.obj != null) {
                    listener.onSend((TcpPacket) message.obj);
                }
                break;
            }
            case 2: {
                listener.onResult(message.arg1, message.arg2);
                break;
            }
            case 3: {
                listener.onClose(message.arg1);
                break;
            }
            case 4: {
                // Case 4 is last, so it needs no break; unknown codes match no case and are
                // ignored.
                listener.onRetry(message.arg1);
            }
        }
        Tracer.end("handleMessage", "com/renvemex/network/tcp/ReadHandler", "message");
    }

    @Override
    public final void onReceive(TcpPacket packet) {
        obtainMessage(0, packet).sendToTarget();
    }

    @Override
    public final void onClose(int cameFromServer) {
        // The close argument travels in arg1; arg2 is always 0.
        obtainMessage(3, cameFromServer, 0).sendToTarget();
    }

    @Override
    public final void onResult(int connectID, int resultCode) {
        obtainMessage(2, connectID, resultCode).sendToTarget();
    }

    @Override
    public final void onRetry(int connectID) {
        obtainMessage(4, connectID, 0).sendToTarget();
    }

    @Override
    public final void onSend(TcpPacket packet) {
        obtainMessage(1, packet).sendToTarget();
    }
}
