/*
 * A HandlerThread that owns one Connection2 and a single-thread executor for its receiver. Once
 * the looper is prepared, it wraps the listener in a ReadHandler on this thread's looper, so every
 * callback reaches the listener on this thread. connect opens the connection and starts a
 * ReceiverRunnable on the executor. It reports onRetry(0) when connected, or onResult with code 1
 * for an unknown host, 2 for any other connect failure, and 3 when the executor rejects the
 * receiver.
 */
package com.renvemex.network.thread;

import android.os.HandlerThread;

import com.renvemex.network.exception.ConnectFailedException;
import com.renvemex.network.tcp.Connectable;
import com.renvemex.network.tcp.Connection2;
import com.renvemex.network.tcp.ReadHandler;
import com.renvemex.network.tcp.ReadListener;
import com.renvemex.network.tcp.ReceiveQueue;
import com.renvemex.network.tcp.ReceiverRunnable;

import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class NetworkThread extends HandlerThread implements Connectable {
    public final ExecutorService executor;
    public final ReadListener listener;
    /**
     * Null until onLooperPrepared runs, so connect and startReceiver must be called only after the
     * thread's looper is running.
     */
    public ReadHandler readHandler;
    public NetworkHandler handler;
    public Connection2 connection;

    public NetworkThread(Connection2 connection, ReadListener listener) {
        super("NETWORK_THREAD");
        this.connection = connection;
        this.listener = listener;
        this.executor = Executors.newSingleThreadExecutor();
    }

    public final boolean startReceiver() throws RejectedExecutionException {
        // A shut-down or terminated executor refuses a new receiver. submit can still throw
        // RejectedExecutionException, which connect turns into result 3.
        if (!executor.isShutdown() && !executor.isTerminated()) {
            ReceiveQueue receiveQueue = new ReceiveQueue(this.connection.input);
            // The receiver gets readHandler rather than the raw listener, so packets it reads are
            // delivered on this thread's looper.
            ReceiverRunnable receiverRunnable = new ReceiverRunnable(this.connection, receiveQueue, this.readHandler);
            executor.submit(receiverRunnable);
            return true;
        }
        return false;
    }

    public final void connect() {
        // An existing connection in state 1 is reported with onRetry(0), like a fresh success, and
        // no new socket is opened.
        if (this.connection.state == 1) {
            ReadHandler readHandler = this.readHandler;
            readHandler.onRetry(0);
            return;
        }
        try {
            connection.connect();
            if (startReceiver()) {
                ReadHandler readHandler = this.readHandler;
                readHandler.onRetry(0);
            } else {
                // When the receiver cannot start, the socket is closed and no callback is sent.
                connection.disconnect();
            }
        } catch (ConnectFailedException cone) {
            ReadHandler readHandler = this.readHandler;
            // The code comes from the cause: for example, an unresolvable host name gives
            // UnknownHostException and code 1, while a refused connection gives 2.
            readHandler.onResult(0, (!(cone.getCause() instanceof UnknownHostException)) ? 2 : 1);
        } catch (RejectedExecutionException e) {
            ReadHandler readHandler = this.readHandler;
            readHandler.onResult(0, 3);
        }
    }

    @Override
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        this.readHandler = new ReadHandler(getLooper(), this.listener);
    }
}
