package com.ixtefen.tcpcore.thread;

import com.ixtefen.tcpcore.TcpClient;
import com.ixtefen.tcpcore.TcpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * The handle of one connection thread: connect() lets the thread open its connection, send() writes
 * a request to it, quit() ends it. A request that cannot be written is reported as a send failure.
 */
public final class TcpWorker {
    private final TcpClient client;
    private final CountDownLatch connectSignal = new CountDownLatch(1);
    private volatile boolean quit;
    private volatile OutputStream output;

    TcpWorker(TcpClient client) {
        this.client = client;
    }

    public void connect() {
        connectSignal.countDown();
    }

    public void send(TcpRequest request) {
        OutputStream out = output;
        if (out == null || quit) {
            client.listener.onSendFailed(request);
            return;
        }
        try {
            synchronized (this) {
                out.write(request.toByteArray());
                out.flush();
            }
        } catch (IOException e) {
            client.listener.onSendFailed(request);
        }
    }

    public void quit() {
        quit = true;
        connectSignal.countDown();
    }

    boolean isQuit() {
        return quit;
    }

    /** Blocks until connect() or quit(); true when the thread should connect. */
    boolean awaitConnect() throws InterruptedException {
        connectSignal.await();
        return !quit;
    }

    void setOutput(OutputStream output) {
        this.output = output;
    }
}
