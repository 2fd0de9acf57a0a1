/*
 * Receives the core TcpClient's events and hands each one to ExecutorProxy with the shared
 * executor. Responses are matched by request id against the calls map. CallStartTask fills that
 * map and OkTcpCall.finish empties it. A received request with no matching call goes to the push
 * interceptors instead. Errors and disconnects both go through FailureNotifyTask, which fails the
 * pending calls and may schedule a reconnect. A connect event only notifies the listeners.
 */
package com.ixtefen.oktcp.internal;

import android.os.Looper;

import com.ixtefen.oktcp.OkTcpListener;
import com.ixtefen.oktcp.OkTcpPushInterceptor;
import com.ixtefen.oktcp.PackStatusChecker;
import com.ixtefen.tcpcore.TcpListener;
import com.ixtefen.tcpcore.TcpRequest;
import com.ixtefen.tcpcore.exception.TcpErrorType;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.monitor.trace.Tracer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

public final class OkTcpResponseDispatcher implements TcpListener {
    /**
     * Keyed by request id and written from CallStartTask, finish() and these handlers, hence the
     * concurrent map.
     */
    public ConcurrentHashMap<String, OkTcpCall> calls = new ConcurrentHashMap<>();
    public final ScheduledExecutorService executor;
    /**
     * Null-checked before use here, although the lists passed in from OkTcpClient's builder start
     * out non-null.
     */
    public List<OkTcpListener> listeners;
    public List<OkTcpPushInterceptor> interceptors;
    public RetryManager retryManager;

    public OkTcpResponseDispatcher(ScheduledExecutorService executor,
            ArrayList<OkTcpPushInterceptor> interceptors,
            ArrayList<OkTcpListener> listeners,
            RetryManager retryManager) {
        this.retryManager = retryManager;
        this.executor = executor;
        this.interceptors = interceptors;
        this.listeners = listeners;
    }

    @Override
    public void onDisconnected(String connectionId) {
        // A drop is handled exactly like onError with CONNECTION_DROPPED, including the retry
        // decision.
        ExecutorProxy.executeOn(new FailureNotifyTask(this, TcpErrorType.CONNECTION_DROPPED), this.executor);
    }

    @Override
    public void onReceived(final TcpRequest request) {
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean TSK_ENABLED = Looper.getMainLooper() == Looper.myLooper();
                if (TSK_ENABLED) {
                    Tracer.begin("run", "com/ixtefen/oktcp/internal/OkTcpResponseListener$3", "runnable");

                }
                String reqId = request.getRequestId();
                if (calls.containsKey(reqId)) {
                    OkTcpCall call = calls.get(reqId);
                    // A matching response finishes the call with NONE, using the received request
                    // as the result payload.
                    call.finish(request, TcpErrorType.NONE);
                } else {
                    // Unknown call, interceptors take this instead
                    PackStatusChecker result = new PackStatusChecker(request);
                    // Each push interceptor gets the previous one's returned loader, and the final
                    // one is not used afterwards.
                    CompositeLoader pull = new CompositeLoader(result);
                    for (OkTcpPushInterceptor interceptor : interceptors) {
                        pull = interceptor.interceptPush(pull);
                    }
                }
                if (TSK_ENABLED) {
                    Tracer.end("run", "com/ixtefen/oktcp/internal/OkTcpResponseListener$3", "runnable");
                }
            }
        }, this.executor);
    }

    @Override
    public void onError(String connectionId, TcpErrorType error) {
        // Any transport error fails every pending call and may start a reconnect.
        ExecutorProxy.executeOn(new FailureNotifyTask(this, error), this.executor);
    }

    @Override
    public void onSendFailed(final TcpRequest request) {
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean TSK_ENABLED = Looper.getMainLooper() == Looper.myLooper();
                if (TSK_ENABLED) {
                    Tracer.begin("run", "com/ixtefen/oktcp/internal/OkTcpResponseListener$2", "runnable");

                }
                String reqId = request.getRequestId();
                if (calls.containsKey(reqId)) {
                    OkTcpCall call = calls.get(reqId);
                    // Finishes with the call's stored request rather than the incoming one, so the
                    // failure result carries the request as it was sent.
                    call.finish(call.request.request, TcpErrorType.SENDING_FAILED);
                }
                if (TSK_ENABLED) {
                    Tracer.end("run", "com/ixtefen/oktcp/internal/OkTcpResponseListener$2", "runnable");
                }

            }
        }, this.executor);
    }

    @Override
    public void onConnected(String connectionId) {
        // Only informs the listeners; the retry flags were already cleared by connect().
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean TSK_ENABLED = Looper.getMainLooper() == Looper.myLooper();
                if (TSK_ENABLED) {
                    Tracer.begin("run", "com/ixtefen/oktcp/internal/OkTcpResponseListener$4", "runnable");

                }
                if (listeners != null) {
                    for (OkTcpListener client : listeners) {
                        client.onConnected();
                    }
                }
                if (TSK_ENABLED) {
                    Tracer.end("run", "com/ixtefen/oktcp/internal/OkTcpResponseListener$4", "runnable");
                }

            }
        }, this.executor);
    }
}
