/*
 * Measures each hop MTR-style. For every ttl the base class reaches, traceHost sends pingCount
 * single-packet pings and gathers successes, failures and delays into one MTR container for that
 * hop. maxHops is 64, so the chain ends with a step at ttl 64 that measures the target itself.
 */
package com.dalveren.sz.networkmonitor.task;

import com.dalveren.sz.networkmonitor.ping.BaseTraceContainer;
import com.dalveren.sz.networkmonitor.ping.TraceResultListener;

public final class MtrWithPingTask extends BaseTraceWithPingTask {

    /**
     * Number of pings per hop; if it is 0 or less, traceHost returns null and doInBackground
     * reports failure.
     */
    public int pingCount;

    public MtrWithPingTask(TraceResultListener callback, String domain, int pingCount) {
        super(callback);
        this.pingCount = pingCount;
        this.domain = domain;
        this.maxHops = 64;
    }

    @Override
    public final BaseTraceContainer traceHost(String domain, PingAsyncTask pingTask) {
        BaseTraceContainer mtrContainer = null;
        for (int i = 0; i < pingCount; i++) {
            String ping_res = null;
            try {
                ping_res = runPing(domain, pingTask);
            } catch (Exception e) {
                ping_res = "";
            }
            // A failed ping has no output to read the hop's address from.
            String currentIp = ping_res.isEmpty() ? "" : parseSourceAddress(ping_res);
            if (mtrContainer == null) {
                // The first ping's source address names the hop; a later ping fills it in only if
                // the earlier ones yielded none.
                mtrContainer = new BaseTraceContainer("", currentIp);
                mtrContainer.setIsMtr(true);
            } else if (mtrContainer.getIp().isEmpty()) {
                mtrContainer.setIp(currentIp);
            }
            // "100%" is ping's packet-loss summary. A router's "Time to live exceeded" reply also
            // reports 100% loss, so "exceed" marks that case as a successful hop answer.
            if (ping_res.isEmpty() || (ping_res.contains("100%") && !ping_res.contains("exceed"))) {
                mtrContainer.addFailCount();
                mtrContainer.addDelay(pingDelayMs);
            } else {
                mtrContainer.addSucessCount();
                // At maxHops the echo reply's own "time=" is used; other hops use the timed delay.
                // If "time=" is missing, parseFloat throws and doInBackground treats the step as
                // failed.
                mtrContainer.addDelay(ttl == maxHops ? Float.parseFloat(parseLatency(ping_res)) : pingDelayMs);
            }
            // Only the last ping's output is kept.
            mtrContainer.setPingRes(ping_res);
        }
        return mtrContainer;
    }
}
