/*
 * Wraps one Connection2 and the NetworkThread that serves it, passing every ReadListener callback
 * on to whichever listener was last given to obtainHandler. obtainHandler starts the thread on
 * first use, or again after it has died, and returns its NetworkHandler. close marks the client
 * inactive and then either stops the thread at once or posts message 4 to the handler. Once the
 * client is inactive, the next onClose tears the thread down and drops the connection.
 */
package com.renvemex.network.file.client;

import android.os.Looper;

import com.renvemex.network.tcp.Connection2;
import com.renvemex.network.tcp.ReadListener;
import com.renvemex.network.tcp.TcpPacket;
import com.renvemex.network.thread.NetworkHandler;
import com.renvemex.network.thread.NetworkThread;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

public final class FileClient implements ReadListener {
    /**
     * Set to null by the teardown in onClose.
     */
    public Connection2 connection;
    /**
     * Replaced on every obtainHandler call; while null, callbacks are dropped.
     */
    public ReadListener listener;

    /**
     * Cleared once by close; onClose reads it to decide whether to tear down.
     */
    public boolean active;
    public NetworkThread thread;

    public FileClient(String host, int port) {
        // a new client stays active until close() is called
        connection = new Connection2(host, port);
        active = true;
    }

    @Override
    public final void onReceive(TcpPacket packet) {
        if(listener != null)
            listener.onReceive(packet);
    }

    @Override
    public final void onClose(int reason) {
        if(listener != null)
            listener.onClose(reason);

        // close the thread here if it's not active
        if(!active) {
            // This is the same teardown close performs, reached here only after close has run.
            thread.interrupt();
            NetworkThread thread = this.thread;
            thread.executor.shutdownNow();
            thread.quit();
            connection = null;
        }
    }

    @Override
    public final void onResult(int requestId, int result) {
        if(listener != null)
            listener.onResult(requestId, result);
    }

    @Override
    public final void onRetry(int backOff) {
        if(listener != null)
            listener.onRetry(backOff);
    }

    @Override
    public final void onSend(TcpPacket packet) {
        if(listener != null)
            listener.onSend(packet);
    }

    /**
     * Synchronized so two callers cannot both find no live thread and start two. It returns null
     * while the thread has no looper, and the listener replaces any earlier one.
     */
    public final synchronized NetworkHandler obtainHandler(ReadListener listener) {
        if(thread == null || !thread.isAlive()) {
            thread = new NetworkThread(connection, this);
            // The stack-size change is optional; any Throwable is reported and the thread still
            // starts.
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread);
                }
            } catch (Throwable e) {
                LuBanMgr.getInstance().reportException(e);
            }
            thread.start();
        }
        this.listener = listener;
        // the handler is created lazily once the thread's looper exists
        NetworkThread thread = this.thread;
        Looper looper = thread.getLooper();
        if (thread.handler == null && looper != null) {
            thread.handler = new NetworkHandler(looper, thread);
        }
        return thread.handler;
    }

    public final void close() {
        if(!active)
            return;
        active = false;
        // if thread is null, do nothing...
        if(thread == null)
            return;
        // unless the connection is in state 1, stop the thread right away; otherwise let its handler close it
        if(connection.state != 1) {
            thread.interrupt();
            NetworkThread thread = this.thread;
            thread.executor.shutdownNow();
            thread.quit();
        } else {
            // This is the same lazy creation as in obtainHandler, so the close message can be
            // posted even if no handler was ever requested.
            Looper looper = thread.getLooper();
            if (thread.handler == null && looper != null) {
                thread.handler = new NetworkHandler(looper, thread);
            }
            // message 4: close request
            if (thread.handler != null) {
                thread.handler.obtainMessage(4).sendToTarget();
            } else {
                // With no handler, no message can be delivered, so the thread is stopped and the
                // connection disconnected here.
                thread.interrupt();
                thread.executor.shutdownNow();
                thread.quit();
                connection.disconnect();
            }
        }
    }
}
