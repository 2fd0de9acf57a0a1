/*
 * Starts one call on a task thread. It first passes the request through the call's interceptors in
 * order. It then registers the call with the dispatcher under its request id and schedules the
 * call as its own timeout. Last, it sends the request over the current worker or reports a send
 * failure, while holding the TcpClient lock.
 */
package com.ixtefen.oktcp.internal;

import android.os.Looper;

import com.ixtefen.tcpcore.TcpClient;
import com.ixtefen.tcpcore.TcpRequest;
import com.ixtefen.tcpcore.tcp.TcpConnection;
import com.ixtefen.tcpcore.thread.TcpWorker;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.TimeUnit;

public final class CallStartTask implements Runnable {
    public final OkTcpCall call;

    @Override
    public void run() {
        // Tracing runs only when this task happens to run on the main looper thread.
        boolean TSK_ENABLED = Looper.getMainLooper() == Looper.myLooper();
        if (TSK_ENABLED) {
            Tracer.begin("run", "com/ixtefen/oktcp/internal/Call$1", "runnable");

        }
        ChainRequest chain = new ChainRequest(call.request);
        // Each interceptor receives the previous one's chain, and chains[i] lines up with
        // interceptor i, which finish() relies on when it walks them backwards.
        for (int i = 0; i < call.interceptors.size(); i++) {
            chain = call.interceptors.get(i).interceptRequest(chain);
            call.chains.add(chain);
            call.request = chain.request;
        }
        // Registering before the send means a fast response or send failure can find the call; the
        // key is the id of the request as the last interceptor left it.
        call.dispatcher.calls.put(call.request.request.getRequestId(), call);
        // The call is itself the timeout Runnable, and after timeoutMillis it finishes with
        // TIMEOUT unless finish() has already set canceled.
        call.executor.schedule(call, call.request.timeoutMillis, TimeUnit.MILLISECONDS);
        TcpClient client = call.connection;
        TcpRequest tcpRequest = call.request.request;
        // Same monitor as OkTcpClient.connect(), so the worker and connection cannot be swapped in
        // the middle of this check and send.
        synchronized (client) {
            TcpWorker worker = client.worker;
            if (worker != null) {
                TcpConnection connection = client.connection;
                // state 1 means the connection is established
                if (connection != null && connection.state == 1) {
                    worker.send(tcpRequest);
                } else {
                    // The listener, which OkTcpClient sets to its dispatcher, finishes the
                    // registered call with SENDING_FAILED.
                    client.listener.onSendFailed(tcpRequest);
                }
            } else {
                client.listener.onSendFailed(tcpRequest);
            }
        }
        if (TSK_ENABLED) {
            Tracer.end("run", "com/ixtefen/oktcp/internal/Call$1", "runnable");
        }
    }

    public CallStartTask(OkTcpCall call) {
        this.call = call;
    }
}
