/*
 * Connects over TCP and wires the machinery that sends requests, dispatches responses and retries
 * lost connections. The constructor creates one single-thread scheduled executor and shares it
 * with RetryManager and the response dispatcher. The dispatcher is registered as the core
 * TcpClient's listener, so connection, receive, error and send-failure events reach it first. On a
 * failure it can ask RetryManager to schedule a RetryTask that calls connect() again. connect()
 * holds the TcpClient's monitor while it replaces the connection, the same lock CallStartTask
 * takes before sending.
 */
package com.ixtefen.oktcp;

import com.ixtefen.oktcp.internal.OkTcpResponseDispatcher;
import com.ixtefen.oktcp.internal.RetryManager;
import com.ixtefen.tcpcore.TcpClient;
import com.ixtefen.tcpcore.TcpConfig;
import com.ixtefen.tcpcore.tcp.TcpConnection;
import com.ixtefen.tcpcore.thread.TcpThread;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class OkTcpClient {
    public RetryManager retryManager;
    public TcpClient tcpClient;
    /**
     * The shared single thread means tasks posted to it by RetryManager and the dispatcher queue
     * up and run one at a time, never in parallel with each other.
     */
    public ScheduledExecutorService executor;
    public ArrayList<OkTcpInterceptor> callInterceptors;
    public OkTcpResponseDispatcher dispatcher;

    public OkTcpClient(OkTcpClientBuilder builder) {
        executor = Executors.newSingleThreadScheduledExecutor();
        callInterceptors = builder.callInterceptorList;
        // RetryManager has to exist before the dispatcher because the dispatcher's constructor
        // takes it, and it keeps this client so a RetryTask can call connect().
        retryManager = new RetryManager(this, builder.handler, executor);
        dispatcher = new OkTcpResponseDispatcher(executor, builder.interceptors, builder.listeners, retryManager);

        TcpClient.Builder tcpBuilder = new TcpClient.Builder();
        tcpBuilder.handler = builder.handler;
        tcpBuilder.config = builder.tcpConfig;
        // Every event from the core client goes to the dispatcher, which finishes pending calls
        // and notifies the builder's listeners and push interceptors.
        tcpBuilder.listener = dispatcher;
        tcpClient = new TcpClient(tcpBuilder);
    }

    /**
     * Opens a new connection only when none is established and none is being set up; calling it
     * while connected or connecting changes no connection and only clears the retry flags.
     */
    public void connect() {
        TcpClient client = tcpClient;
        synchronized (client) {
            TcpConnection connection = client.connection;
            // state 1 means the connection is established
            boolean connected = connection != null && connection.state == 1;
            // The connecting flag counts only while a connection object exists, so a leftover true
            // flag with a null connection does not block a new attempt.
            boolean connecting = connection != null && client.connecting;
            if (!connected && !connecting) {
                // Tears down whatever previous connection exists before client.connection is
                // replaced.
                client.disconnect();
                // Set before the thread is created so another connect() that takes the lock next
                // sees a connection in progress and returns.
                client.connecting = true;
                try {
                    // The handler supplies fresh connection options on every attempt, including
                    // each retry.
                    client.connection = client.handler.getConnectionOptions();
                    TcpThread thread = new TcpThread(client.connection, client.config, client);
                    try {
                        // Lowering the stack size is best effort: any Throwable is reported and
                        // the thread still starts.
                        if (StackSizeFix.isStackSizeFixNeeded()) {
                            StackSizeFix.reduceStackSize(thread);
                        }
                    } catch (Throwable e) {
                        LuBanMgr.getInstance().reportException(e);
                    }
                    thread.start();
                    (client.worker = thread.getWorker()).connect();
                } catch (Exception e) {
                    // Clearing the flag lets a later connect() or retry try again; the exception
                    // itself is not passed to listeners from here.
                    client.connecting = false;
                }
            }
        }
        // Clearing both flags lets a later failure in FailureNotifyTask ask the handler for a new
        // retry, since it only does so while active is false.
        retryManager.active = false;
        retryManager.retryScheduled = false;
    }

    /**
     * Fields are set directly before the builder is passed to OkTcpClient. The three lists start
     * empty, so the dispatcher can loop over them without null checks, and tcpConfig and handler
     * have no default.
     */
    public static final class OkTcpClientBuilder {
        public ArrayList<OkTcpInterceptor> callInterceptorList = new ArrayList<>();
        public ArrayList<OkTcpListener> listeners = new ArrayList<>();
        public ArrayList<OkTcpPushInterceptor> interceptors = new ArrayList<>();
        public TcpConfig tcpConfig;
        public OkTcpHandler handler;

        public OkTcpClientBuilder() {
        }
    }
}
