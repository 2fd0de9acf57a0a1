/*
 * Base class for OkTcpCall's timeout: when the scheduled run fires, it finishes the call with
 * TIMEOUT unless canceled shows that finish() already ran.
 */
package com.ixtefen.oktcp.internal;

import android.os.Looper;

import com.ixtefen.tcpcore.exception.TcpErrorType;
import com.dalveren.monitor.trace.Tracer;

public abstract class OkTcpTimer implements Runnable {
    public boolean canceled = false;

    @Override
    public void run() {
        boolean TSK_ENABLED = Looper.getMainLooper() == Looper.myLooper();
        if (TSK_ENABLED) {
            Tracer.begin("run", "com/ixtefen/oktcp/internal/OkTcpTimer", "runnable");

        }
        if (!canceled) {
            // The cast assumes every subclass is OkTcpCall.
            OkTcpCall call = (OkTcpCall) this;
            call.finish(call.request.request, TcpErrorType.TIMEOUT);
        }
        if (TSK_ENABLED) {
            Tracer.end("run", "com/ixtefen/oktcp/internal/OkTcpTimer", "runnable");
        }
    }
}
