/*
 * Runnable that asks the region API to disconnect the Spp_Noti TCP connection;
 * TcpConnectionListener posts it to the thread manager either directly or after its delayed
 * foreground check.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.os.Looper;

import com.dalveren.app.util.diff.RegionDiffApi;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.ixbevo.merge_common.tcp.ShopeeTcpType;
import com.dalveren.monitor.trace.Tracer;

public final class TcpDisconnectTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        boolean z = false;
        // Trace begin and end share one flag, so a run off the main thread records no trace at
        // all.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            z = true;
        }
        if (z) {
            Tracer.begin("run", "com/dalveren/app/application/lifecycle/listeners/TcpConnectionListener$2", "runnable");
        }
        RegionDiffApi api = RegionDiffApiHolder.getApi();
        RegionDiffApiHolder.getApi();
        api.disconnectTcp(ShopeeTcpType.Spp_Noti);
        if (z) {
            Tracer.end("run", "com/dalveren/app/application/lifecycle/listeners/TcpConnectionListener$2", "runnable");
        }
    }
}
