/*
 * Runs on the SINGLE pool to buffer one sub-flow duration in E2eReporter.records and, when asked,
 * to send every buffered metric and empty the buffer. It also logs timestamps and sets currentTag
 * to this step's tag.
 */
package com.dalveren.app.cws.e2e;

import app.text.SpanTextFormatter;

import com.dalveren.app.deeplink.LaunchTimeGate;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.Metric;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.StringBuilders;

public final class E2eStartRunnable implements Runnable {
    public final long durationMs;

    public final boolean flushAfter;

    public final String tag;

    public E2eStartRunnable(long durationMs, String tag, boolean flushAfter) {
        this.durationMs = durationMs;
        this.flushAfter = flushAfter;
        this.tag = tag;
    }

    @Override
    public final void run() {
        long durationMs = this.durationMs;
        boolean flushAfter = this.flushAfter;
        String tag = this.tag;
        E2eReporter.records.add(new Metric("n_depplink_native_sub_flow_duration", SpanTextFormatter.buildParams("event", tag, "dest_page", "SPP_P2M_CONFIRM_PAGE"), Long.valueOf(durationMs)));
        if (flushAfter) {
            // Reports from a copy and then clears the list. For example, after steps A and B run
            // unflushed, a flushing step C sends three metrics and leaves the list empty.
            Iterator it = new ArrayList(E2eReporter.records).iterator();
            while (it.hasNext()) {
                CyberEyeManager.reportMetric((Metric) it.next());
            }
            E2eReporter.records.clear();
        }
        // currentTag is empty only before the first step runs, so the process start time is logged
        // once, unless an empty tag is stored.
        if (E2eReporter.currentTag.length() == 0) {
            Logger2.print("E2EHelper", StringBuilders.create("[timestamp: ").append(LaunchTimeGate.launchStartMillis).append("] process start").toString());
        }
        Logger2.print("E2EHelper", StringBuilders.create("[timestamp: ").append(System.currentTimeMillis()).append("] tag=").append(tag).toString());
        E2eReporter.currentTag = tag;
    }
}
