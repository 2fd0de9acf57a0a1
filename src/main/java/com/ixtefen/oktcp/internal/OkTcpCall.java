/*
 * Represents one request in flight. CallStartTask runs it through the interceptors and sends it. A
 * response, a send failure, a connection failure or the timeout then ends it through finish(),
 * which hands the result back through the same interceptors in reverse before notifying the
 * callback. As a Runnable scheduled by CallStartTask, the call also serves as its own timeout
 * through OkTcpTimer.
 */
package com.ixtefen.oktcp.internal;

import android.os.Looper;

import com.ixtefen.oktcp.OkTcpCallback;
import com.ixtefen.oktcp.OkTcpInterceptor;
import com.ixtefen.oktcp.OkTcpRequest;
import com.ixtefen.oktcp.PackStatusChecker;
import com.ixtefen.tcpcore.TcpClient;
import com.ixtefen.tcpcore.TcpRequest;
import com.ixtefen.tcpcore.exception.TcpErrorType;
import com.dalveren.monitor.trace.Tracer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class OkTcpCall extends OkTcpTimer {
    public final ScheduledExecutorService executor;
    public final List<OkTcpInterceptor> interceptors;
    public final TcpClient connection;
    public final OkTcpResponseDispatcher dispatcher;
    /**
     * Filled by CallStartTask, one chain per interceptor at the same index.
     */
    public final ArrayList<ChainRequest> chains;

    /**
     * Replaced by each interceptor's output, so after start it holds the request that was actually
     * sent.
     */
    public OkTcpRequest request;
    public boolean finished = false;
    /**
     * May stay null, in which case finish() still runs the interceptors but reports to no one.
     */
    public OkTcpCallback listener;

    public OkTcpCall(
            TcpClient connection,
            OkTcpRequest request,
            OkTcpResponseDispatcher dispatcher,
            ScheduledExecutorService executor,
            ArrayList<OkTcpInterceptor> interceptors) {
        this.connection = connection;
        this.request = request;
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.interceptors = interceptors;
        this.chains = new ArrayList<>();
    }

    /**
     * Synchronized together with the finished flag, so only the first completion takes effect; for
     * example, a timeout that fires after the response has arrived returns here at once.
     */
    public synchronized void finish(TcpRequest request, TcpErrorType error) {
        if (finished) {
            return;
        }
        // After removal, later events with this id fall to the push interceptors in onReceived, or
        // are ignored by onSendFailed.
        dispatcher.calls.remove(request.getRequestId());
        // Makes any pending timeout run a no-op.
        this.canceled = true;

        PackStatusChecker result = new PackStatusChecker(request, error);
        ChainState state = new ChainState(result);
        int size = interceptors.size() - 1;
        // Walks backwards so the last forward interceptor sees the response first: with three
        // interceptors the order is 2, 1, 0, and each gets the chain its forward step produced.
        for (int i = size; i >= 0; i--) {
            ChainRequest chain = chains.get(i);
            state.chainRequest = chain;
            state = interceptors.get(i).interceptResponse(state);
            result = state.result;
        }

        // Interceptors may replace the result, so the final result's state decides the outcome,
        // not the error that was passed in.
        if ((TcpErrorType) result.state == TcpErrorType.NONE) {
            if (listener != null) {
                listener.onSuccess(this.request, result);
            }
        } else {
            if (listener != null) {
                listener.onFailure(this.request, result);
            }
        }
        finished = true;
    }

    @Override
    public void run() {
        boolean TSK_ENABLED = Looper.getMainLooper() == Looper.myLooper();
        if (TSK_ENABLED) {
            Tracer.begin("run", "com/ixtefen/oktcp/internal/Call", "runnable");

        }
        super.run();
        if (TSK_ENABLED) {
            Tracer.end("run", "com/ixtefen/oktcp/internal/Call", "runnable");
        }
    }
}
