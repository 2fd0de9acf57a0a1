package com.ixtefen.tcpcore;

import com.ixtefen.oktcp.OkTcpHandler;
import com.ixtefen.tcpcore.tcp.TcpConnection;
import com.ixtefen.tcpcore.thread.TcpWorker;

/**
 * The state of one TCP client: its current connection, the worker that writes to it, and whether a
 * connection is being opened. Callers read and change it while holding the client's lock.
 */
public final class TcpClient {
    public final OkTcpHandler handler;
    public final TcpConfig config;
    public final TcpListener listener;
    public volatile TcpConnection connection;
    public volatile TcpWorker worker;
    /** True from the start of a connect until the connection is open or has failed. */
    public volatile boolean connecting;
    /** True while a connection thread of this client runs. */
    public volatile boolean running;

    public TcpClient(Builder builder) {
        this.handler = builder.handler;
        this.config = builder.config;
        this.listener = builder.listener;
    }

    /**
     * Stops the worker and closes the connection, if any. The listener is not told: this drop is
     * the client's own.
     */
    public synchronized void disconnect() {
        TcpWorker oldWorker = worker;
        worker = null;
        if (oldWorker != null) {
            oldWorker.quit();
        }
        TcpConnection oldConnection = connection;
        if (oldConnection != null) {
            oldConnection.close();
        }
        connecting = false;
    }

    public static final class Builder {
        public OkTcpHandler handler;
        public TcpConfig config;
        public TcpListener listener;

        public Builder() {
        }
    }
}
