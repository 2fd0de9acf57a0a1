/*
 * Handles one domain from a detect answer on a pool thread. It builds a DnsDetectCallback with the
 * detect response, the NetworkDetectTask behind the ParseCallback, and the domain, and starts DNS
 * resolution of that domain with DnsExecuteTask.
 */
package com.dalveren.sz.networkmonitor.task;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.networkmonitor.data.NetworkDetectResModel;
import com.dalveren.sz.networkmonitor.ping.DnsExecuteTask;

/**
 * Resolves the domain through DnsExecuteTask. The DnsDetectCallback it is given carries the
 * report model and the enclosing object of callback1.
 */
public final class PingDetectRunnable implements Runnable {
    public final String domain;
    /**
     * Used only to reach its NetworkDetectTask.
     */
    public final NetworkDetectTask.ParseCallback callback1;
    /**
     * The detect response model as received, not a NetworkMonitorReportModel.
     */
    public final NetworkDetectResModel reportModel;

    @Override
    public final void run() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/sz/networkmonitor/task/NetworkDetectTask$1$1", "runnable");
        }
        // Runs on the pool thread that executes this runnable.
        new DnsExecuteTask(new DnsDetectCallback(reportModel, callback1.outer, domain))
            .executeDns(domain);
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/sz/networkmonitor/task/NetworkDetectTask$1$1", "runnable");
        }
    }

    public PingDetectRunnable(NetworkDetectTask.ParseCallback callback1, NetworkDetectResModel resModel, String domain) {
        this.callback1 = callback1;
        this.reportModel = resModel;
        this.domain = domain;
    }
}
