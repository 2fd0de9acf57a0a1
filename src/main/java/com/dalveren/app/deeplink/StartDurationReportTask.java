/*
 * Runnable that logs a trace's start duration and sends it as n_depplink_flow_duration with event
 * "0", for reportable traces only.
 */
package com.dalveren.app.deeplink;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

public final class StartDurationReportTask implements Runnable {
    public final DeepLinkTraceData trace;
    public final long duration;

    @Override
    public final void run() {
        DeepLinkTraceData deepLinkTraceData = this.trace;
        // Durations below this floor are dropped: 49 sends nothing, 50 is reported. A trace that
        // is not reportable is dropped whatever its duration.
        long minDuration = 50;
        long duration = this.duration;
        if (deepLinkTraceData.isReportable() && duration >= minDuration) {
            StringBuilder sb = new StringBuilder();
            sb.append("reportStartDuration flow=");
            sb.append(deepLinkTraceData.flow);
            sb.append(" duration=");
            sb.append(duration);
            sb.append(", trace=");
            sb.append(deepLinkTraceData);
            Logger2.info("DeepLinkMetricReport", sb.toString());
            LabelMap labels = new LabelMap();
            labels.put("dl_domain", deepLinkTraceData.domain);
            labels.put("dl_path", deepLinkTraceData.path);
            labels.put("launch_type", String.valueOf(deepLinkTraceData.launchType));
            // The event is fixed at "0" for this task, beside "2" in ErrorReportTask and the
            // caller-given event in the page tasks.
            labels.put("event", "0");
            labels.put("flow", deepLinkTraceData.flow);
            // The labels describe the trace, and the duration itself becomes the metric's value,
            // boxed as Long.
            CyberEyeManager.reportMetric(new Metric("n_depplink_flow_duration", labels, Long.valueOf(duration)));
        }
    }

    public StartDurationReportTask(DeepLinkTraceData trace, long duration) {
        this.trace = trace;
        this.duration = duration;
    }
}
